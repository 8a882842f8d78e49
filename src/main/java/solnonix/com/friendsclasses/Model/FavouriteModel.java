/*
 * Empty model class with no fields or methods.
 */
package solnonix.com.friendsclasses.Model;

public class FavouriteModel {
}
