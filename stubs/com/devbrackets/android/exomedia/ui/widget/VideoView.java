// Stand-in for ExoMedia's VideoView (a video renderer that no usable registry version serves here): it
// hands on to android.widget.VideoView. c() pauses, g() starts, e() restarts from the beginning, f()
// asks for focus; the listeners are ExoMedia's d.c.a.a.k.d_2 (prepared) and b_2 (completion).
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

import d.c.a.a.k.b_2;
import d.c.a.a.k.d_2;

public class VideoView extends android.widget.VideoView {
    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMeasureBasedOnAspectRatioEnabled(boolean enabled) {
    }

    public void setOnPreparedListener(final d_2 listener) {
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                listener.onPrepared();
            }
        });
    }

    public void setOnCompletionListener(final b_2 listener) {
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                listener.a();
            }
        });
    }

    public void c() {
        pause();
    }

    public void e() {
        seekTo(0);
    }

    public void f() {
        requestFocus();
    }

    public void g() {
        start();
    }
}
