/*
 * Sizes and places the app bar logo once the app bar has been measured, since its height is
 * needed, then removes itself so the work runs once. The logo stays hidden until that sizing is
 * done.
 */
package app.clock.ui;

import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brileria.btime.R;
import com.brileria.btime.mainactivity.MainActivity;

public class LogoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MainActivity activity;
    public final AppBarLayout layout;

    public LogoLayoutListener(MainActivity activity, AppBarLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onGlobalLayout() {
        // Makes the logo a square two thirds of the bar height, dividing first: 168 px gives 56 ×
        // 2 = 112, and 170 px also gives 112.
        int imageSize = (layout.getMeasuredHeight() / 3) * 2;
        ImageView logo = activity.findViewById(R.id.imageBtime);
        logo.getLayoutParams().height = imageSize;
        logo.getLayoutParams().width = imageSize;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) logo.getLayoutParams();
        // Sets left and top margins to one eighth of the size (112 gives 14) and keeps right and
        // bottom. The cast needs the logo's parent to be a RelativeLayout.
        layoutParams.setMargins((imageSize / 8), (imageSize / 8), layoutParams.rightMargin, layoutParams.bottomMargin);
        logo.setLayoutParams(layoutParams);
        logo.setVisibility(View.VISIBLE);
        layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
