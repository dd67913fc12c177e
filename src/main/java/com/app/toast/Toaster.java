package com.app.toast;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evterix.gamemario.R;

import java.lang.ref.WeakReference;

public class Toaster
{
    // true = build our own view, false = use the default Toast
    public static boolean useCustom = true;

    /**
     * Keeps the last built view weakly, so it is reused while alive without holding it or its
     * Context from collection.
     */
    private static WeakReference cachedView = null;

    public static int dpToPx(Context context, int dp)
    {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 15dp at density 1.5 gives 22.5 + 0.5 =
        // 23px.
        return (int) (dp * density  + 0.5f);
    }

    public static void show(Context context , String msg)
    {
        // The custom view always shows for LENGTH_LONG; the default toast uses LENGTH_SHORT.
        if (useCustom)
            showWithDuration(context, msg, Toast.LENGTH_LONG);
        else
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showWithDuration(Context context, String msg, int dur)
    {
        // Any exception while building or showing is caught here, and then no toast appears.
        try
        {
            TextView tv = null;

            // A view is reused only for the same text, so a toast still queued or on screen keeps
            // its own message. It keeps the context and styling it was built with.
            if ((cachedView != null) && (cachedView.get() != null)
                    && msg.equals(((TextView) cachedView.get()).getText().toString()))
            {
                tv = (TextView) cachedView.get();
            }
            else
            {
                tv = new TextView(context);
                int pad = dpToPx(context, 8); // 8dp padding
                int cdPadding = dpToPx(context, 15); // 15dp compound drawable padding
                tv.setPadding(0, pad, 0, pad);
                tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.mushroom), null, null, null);
                tv.setBackgroundResource(R.drawable.keyword_bg_pressed);
                tv.setCompoundDrawablePadding(cdPadding);
                tv.setMinHeight(dpToPx(context, 30));
                tv.setText(msg);
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setTextColor(Color.WHITE);
                cachedView = new WeakReference(tv);
            }

            // setView below replaces the default view that makeText builds for msg.
            Toast toast = Toast.makeText(context, msg, dur);
            toast.setView(tv);
            toast.show();
        } catch (Exception e){}// nothing to do
    }
}
