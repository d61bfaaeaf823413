/*
 * Offers a new app version and either installs an APK already in the cache or downloads it and
 * installs it when the download finishes. The download target and getNewVersionApk both use the
 * external cache dir plus the version string, which is how a finished earlier download is
 * recognised. Installing goes through AndPermission's install request. On grant, the version is
 * recorded in SPUtils and a package installer intent is started. Declining stores the version as
 * skipped and posts 1009 on the EventBus.
 */
package com.talrera.module.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.ExposedDialogFragment;

import com.lljjcoder.citylist.Toast.ToastUtils;
import com.talrera.bean.xml.Version;
import com.talrera.lib.http.CommonDownloadListener;
import com.talrera.lib.http.TalreraHeaders;
import com.talrera.lib.http.TalreraHttp;
import com.talrera.util.APPUtils;
import com.talrera.util.SPUtils;
import com.talrera.util.ToastUtil;
import com.ruicong.fkwwc.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import de.greenrobot.event.EventBus;

import java.io.File;

public class UpdateDialog extends ExposedDialogFragment implements View.OnClickListener {

    private Version mVersion;
    private Handler mHandler = new Handler();

    /**
     * Captured in onCreate and used by the download listener and the installer, which run after
     * the dialog has been dismissed, when getContext() no longer returns a context.
     */
    private Context mContext;

    public static UpdateDialog newInstance(Version version) {

        Bundle args = new Bundle();

        UpdateDialog fragment = new UpdateDialog();
        fragment.setArguments(args);
        fragment.mVersion = version;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ek);
        mContext = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.db, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView textView = view.findViewById(R.id.ze);
        TextView textTitle = view.findViewById(R.id.a1r);
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (mVersion != null) {
            textView.setText(mVersion.content);
            textTitle.setText(mVersion.ver);
        }
        view.findViewById(R.id.og).setOnClickListener(this);
        view.findViewById(R.id.pb).setOnClickListener(this);

        TextView button = view.findViewById(R.id.pb);
        // With no version there is nothing to offer, so the dialog closes; the file check below
        // needs mVersion.ver.
        if (mVersion == null) {
            dismissAllowingStateLoss();
            return;
        }
        // An APK left by an earlier download changes the button label to "立即安装" (install now).
        if (getNewVersionApk().isFile()) {
            button.setText("立即安装");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pb://确定
                File file = getNewVersionApk();
                if (file.isFile()) {
                    installApk(file);
                    // The dismissal and the clearing of versionDot wait one second after the
                    // install starts; errors from dismissing are caught and printed.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                dismissAllowingStateLoss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            SPUtils.put(getContext(), "versionDot", false);
                        }
                    }, 1000);
                    // Returning here skips the immediate dismissal at the end of onClick.
                    return;
                } else {
                    // When the external cache dir is unavailable no download starts, but the
                    // dialog still closes below.
                    if (mContext.getExternalCacheDir() != null) {
                        String[] strs = mVersion.url.split("#");
                        // Only the text before the first "#" is downloaded, so a url "a#b" fetches
                        // "a". The file is saved under mVersion.ver, the same name
                        // getNewVersionApk looks for.
                        TalreraHttp.createHttp().download(strs[0], mContext.getExternalCacheDir().getAbsolutePath(), mVersion.ver, true, false, apkDownloadListener);
                    }
                }
                break;
            case R.id.og://暂不
                SPUtils.put(getContext(), "latest_ver", mVersion.ver);
                // The same two keys are written again when an install is granted.
                SPUtils.put(getContext(), "pass_update", true);

                EventBus.getDefault().post(1009);
                break;
        }
        // Both the download path and "暂不" (not now) close the dialog at once; a started download
        // carries on through apkDownloadListener.
        dismissAllowingStateLoss();
    }

    private CommonDownloadListener apkDownloadListener = new CommonDownloadListener() {
        @Override
        public void onStart(boolean isRange, long startSize, TalreraHeaders headers, long totalSize) {
            super.onStart(isRange, startSize, headers, totalSize);
            ToastUtils.showShortToast(mContext, "后台下载中...");
        }

        @Override
        public void onDownloadError(Exception e) {
            ToastUtils.showShortToast(mContext, "下载失败");
        }


        @Override
        public void onFinish(String s) {
            ToastUtils.showShortToast(mContext, "下载完成");
            // Installs from the path computed by getNewVersionApk rather than from the string
            // passed to this callback.
            installApk(getNewVersionApk());
        }
    };

    private void installApk(File file) {
        // Does nothing when no file exists at the path.
        if (!file.isFile()) return;
        AndPermission.with(mContext).install().file(file).onGranted(new Action<File>() {
            @Override
            public void onAction(File data) {
                SPUtils.put(mContext, "latest_ver", mVersion.ver);
                SPUtils.put(mContext, "pass_update", true);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri;
                if (APPUtils.sdk(Build.VERSION_CODES.N)) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    uri = FileProvider.getUriForFile(mContext, "com.ruicong.fkwwc.fileprovider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                mContext.startActivity(intent);
            }
        }).onDenied(new Action<File>() {
            @Override
            public void onAction(File data) {
                ToastUtil.showToast(mContext, "请到设置-允许安装未知来源处允许安装本应用才可升级");
            }
        }).start();
    }

    private File getNewVersionApk() {
        File fileDir = mContext.getExternalCacheDir();
        // Without an external cache dir, this returns a path under the internal files dir; this
        // class never downloads there, so isFile on it is false unless something else created it.
        if (fileDir == null) {
            return new File(mContext.getFilesDir(), "a/a/a");
        }
        return new File(fileDir, mVersion.ver);
    }
}
