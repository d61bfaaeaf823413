/*
 * Shows a non-cancelable progress dialog for a video compression task and cancels that task when
 * the dialog fragment is destroyed. A caller creates it with newInstance, hands over the running
 * VideoCompress task with setVideoCompressTask, and pushes percentage text through
 * setProgressValue once the view exists. Pressing back shows a short cancel toast and dismisses
 * the dialog, and onDestroy then stops the task if it is still running.
 */
package com.hyphenate.helpdesk.easeui.util;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.hyphenate.helpdesk.R;
import com.vincent.videocompressor.VideoCompress;

public class ProgressAlert extends DialogFragment implements DialogInterface.OnKeyListener{

    public static ProgressAlert newInstance() {
        return new ProgressAlert();
    }

    public void setVideoCompressTask(VideoCompress.VideoCompressTask videoCompressTask) {
        this.videoCompressTask = videoCompressTask;
    }

    /**
     * Kept only so onDestroy can cancel it; it may stay null, and then nothing is cancelled.
     */
    private VideoCompress.VideoCompressTask videoCompressTask;
    TextView tvTitle;
    TextView tvProValue;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.hd_fragment_alert_dialog_layout_progress, null);
        tvTitle = (TextView) view.findViewById(R.id.tv_text);
        tvProValue = (TextView) view.findViewById(R.id.tv_pro_value);
        // Turns off the framework's own back-key and outside-touch cancel, so the back key reaches
        // onKey below instead.
        setCancelable(false);
        getDialog().setOnKeyListener(this);
        return view;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(getContext(),"视频压缩取消",Toast.LENGTH_SHORT).show();
            dismiss();
            // Consumes the back key so the dialog does not handle it again; every other key
            // returns false and keeps its default handling.
            return true;
        }
        return false;
    }

    public void setProgressValue(String progressValue) {
        // Works only after onCreateView has bound tvProValue; an input of "42" is shown as 42%.
        tvProValue.setText(progressValue+"%");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) may interrupt the worker thread; a task that is still pending or already
        // finished is left alone.
        if(videoCompressTask != null &&videoCompressTask.getStatus() == AsyncTask.Status.RUNNING) {
            videoCompressTask.cancel(true);
        }
    }
}
