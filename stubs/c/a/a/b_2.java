// Stand-in for a progress-dialog library that no registry serves, under the names that the app calls:
// a dialog with a spinner. Builder c_2: b(int) the width and a(int) the height of the dialog (layout
// sizes, -1 fills the screen), c(int) the alpha (0 to 255) of its black background; a() builds.
package c.a.a;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class b_2 extends Dialog {
    private b_2(c_2 builder) {
        super(builder.context);
        setContentView(new ProgressBar(builder.context), new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        getWindow().setLayout(builder.width, builder.height);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(builder.alpha, 0, 0, 0)));
        setCancelable(false);
    }

    public static class c_2 {
        final Context context;
        int width;
        int height;
        int alpha;

        public c_2(Context context) {
            this.context = context;
        }

        public c_2 b(int width) {
            this.width = width;
            return this;
        }

        public c_2 a(int height) {
            this.height = height;
            return this;
        }

        public c_2 c(int alpha) {
            this.alpha = alpha;
            return this;
        }

        public b_2 a() {
            return new b_2(this);
        }
    }
}
