package ripple;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.StateSet;

public class RippleUtils {
    public static final String TAG = RippleUtils.class.getSimpleName();
    public static final int[] stateEnabledPressed;


    public static final int[] statePressed;


    public static final int[] stateSelected;


    public static final int[] stateSelectedPressed;

    public RippleUtils() {
    }

    // Raw values of android.R.attr.state_selected, state_pressed and state_enabled
    static {
        stateSelected = new int[]{16842913};
        statePressed = new int[]{16842919};
        stateEnabledPressed = new int[]{16842910, 16842919};
        stateSelectedPressed = new int[]{16842913, 16842919};
    }

    /**
     * A null list gives color 0, and no matching state gives the list's default color. The alpha
     * is doubled and capped at 255, so 64 becomes 128 and 200 becomes 255.
     */
    public static int getStateAlphaColor(ColorStateList colorStateList, int[] sourceColorStateList) {
        int colorForState;
        if (colorStateList != null) {
            colorForState = colorStateList.getColorForState(sourceColorStateList, colorStateList.getDefaultColor());
        } else {
            colorForState = 0;
        }
        return z.a_2.e(colorForState, Math.min(Color.alpha(colorForState) * 2, 255));
    }

    public static ColorStateList createRippleColor(ColorStateList colorStateList) {
        // StateSet.NOTHING matches every state, so it must stay last. Selected views use the
        // selected and pressed color, and all others use the pressed color.
        return new ColorStateList(new int[][]{stateSelected, StateSet.NOTHING}, new int[]{getStateAlphaColor(colorStateList, stateSelectedPressed), getStateAlphaColor(colorStateList, statePressed)});
    }

    /**
     * A null list becomes a fully transparent list. A non-null list is returned unchanged, with a
     * warning on API 27 and below when its default is transparent but its enabled and pressed
     * color is not.
     */
    public static ColorStateList sanitizeColor(ColorStateList colorStateList) {
        if (colorStateList != null) {
            if (Build.VERSION.SDK_INT <= 27 && Color.alpha(colorStateList.getDefaultColor()) == 0 && Color.alpha(colorStateList.getColorForState(stateEnabledPressed, 0)) != 0) {
                Log.w(TAG, "Use a non-transparent color for the default color as it will be used to finish ripple animations.");
            }
            return colorStateList;
        }
        return ColorStateList.valueOf(0);
    }

    // True if the states contain state_enabled and one of state_focused, state_pressed or state_hovered
    public static boolean hasEnabledInteractiveState(int[] sourceColorStateList) {
        boolean result = false;
        boolean foundEnabled = false;
        boolean hasEnabledState;
        boolean hasInteractiveState = false;
        // The order of states does not matter, and an empty array gives false.
        int length = sourceColorStateList.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                hasEnabledState = foundEnabled;
                break;
            }
            int state = sourceColorStateList[i];
            if (state == 16842910) {
                foundEnabled = true;
            } else if (state == 16842908 || state == 16842919 || state == 16843623) {
                hasInteractiveState = true;
            }
            i++;
        }
        if (hasEnabledState && hasInteractiveState) {
            result = true;
        }
        return result;
    }
}
