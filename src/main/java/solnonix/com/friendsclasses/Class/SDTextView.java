/*
 * Text view that can load its typeface from the app's assets/fonts folder. It takes the font name
 * from a customFont XML attribute, or from a direct call with the file name, and reports whether
 * loading succeeded.
 */
package solnonix.com.friendsclasses.Class;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import solnonix.com.friendsclasses.R;

import java.util.Map;

public class SDTextView extends AppCompatTextView {
    private static Map<String, Typeface> mTypefaces;

    public SDTextView(Context context) {
        // Without attributes no custom font is read, so the default typeface stays.
        super(context);
    }

    public SDTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public SDTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context, attrs);
    }

    private void setCustomFont(Context ctx, AttributeSet attrs) {
        TypedArray typedArray = ctx.obtainStyledAttributes(attrs, R.styleable.SDTextView);
        // customFont is null when the attribute is not set.
        String customFont = typedArray.getString(R.styleable.SDTextView_customFont);
        setCustomFont(ctx, customFont);
        // The TypedArray is recycled only after the font name has been read and applied.
        typedArray.recycle();
    }

    public boolean setCustomFont(Context ctx, String asset) {
        Typeface tf;

        try {
            // A null name is concatenated as the text "fonts/null"; any failure while loading is
            // caught, printed, and returned as false, leaving the current typeface unchanged.
            tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/" + asset);
        } catch (Exception e) {
            System.out.println(e.toString());
            return false;
        }
        setTypeface(tf);
        return true;
    }

}
