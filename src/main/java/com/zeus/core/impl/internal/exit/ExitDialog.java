/*
 * Shows an exit prompt with a countdown that ticks once a second; when the count reaches zero the
 * dialog is dismissed and the registered ExitCallback is told onCancel. The layout, strings and
 * view ids are looked up by name in the host package during onCreate, and initView gives the
 * close, yes and no views listener classes that each receive this dialog. CountDownHandler runs
 * the countdown: each message carries the seconds left, redraws the label, and posts the next
 * message one second later until the value is zero. The loop reads the paused flag, the handler
 * and the callback as shared state.
 */
package com.zeus.core.impl.internal.exit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zeus.core.impl.ui.dialog.BaseDialog;
import com.zeus.core.impl.utils.AppUtils;

public class ExitDialog extends BaseDialog {

    static final String TAG = "com.zeus.core.impl.a.h.h";

    /**
     * Static, so every instance shares one value; initView reads it, so it must be set before the
     * dialog is created, and null or empty keeps the layout's own text.
     */
    public static String tips;

    /**
     * 回调
     */
    ExitCallback callback;
    /**
     * 定时显示
     */
    private Handler handler;
    /**
     * 倒计时显示刷新间隔
     */
    private final int countDownDuration = 1000;

    /**
     * 倒计时显示Format
     */
    String countDownFormat;

    /**
     * 倒计时显示
     */
    TextView countDownView;

    /**
     * While true, the handler posts the same value again each second, so the label keeps
     * refreshing but the count does not drop and the zero branch is not reached.
     */
    private boolean countDownPaused = false;

    public ExitDialog(Context context) {
        this(context, true);
    }

    /**
     * showHorizontally goes to BaseDialog and also decides whether a touch outside cancels the
     * dialog; the Handler is bound to the Looper of the constructing thread, so that thread must
     * have one.
     */
    public ExitDialog(Context context, boolean showHorizontally) {
        super(context, showHorizontally);
        setCanceledOnTouchOutside(showHorizontally);
        handler = new CountDownHandler();
        setOnShowListener(new ShowListener(this));
        setOnDismissListener(new DismissListener(this));
    }

    /**
     * 调度倒计时
     */
    void scheduleCountDown(int countDown) {
        // Each call posts one message, e.g. a call with 3 redraws 3, 2, 1 and 0 a second apart,
        // and the message carrying 0 dismisses the dialog four seconds after the call.
        if (handler != null) {
            Message message = Message.obtain();
            message.what = 1001;
            message.obj = countDown;
            handler.sendMessageDelayed(message, countDownDuration);
        }
    }

    /**
     * Dismisses first; dismiss() posts the dismiss listener, so it runs after the callback is told.
     */
    final void dismissAndCancel() {
        dismiss();
        if (callback != null) {
            callback.onCancel();
        }
    }

    final void exitApp() {
        AppUtils.exitApp();
    }

    /**
     * 停止倒计时
     */
    final void stopCountDown() {
        if (handler != null) {
            // A null token removes every pending message and callback on this handler, so no later
            // tick redraws the label or dismisses the dialog.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void initView(Context context) {
        // Every view is found through an id resolved by name; getIdentifier returns 0 for a
        // missing name, findViewById then gives null, and the following setText or
        // setOnClickListener call throws.
        TextView tipsTextView = findViewById(
                context.getResources().getIdentifier(
                        "zeus_dialog_exit_tips",
                        "id",
                        context.getPackageName()));
        if (!TextUtils.isEmpty(tips)) {
            tipsTextView.setText(tips);
        }
        countDownFormat = context.getResources().getString(
                context.getResources()
                        .getIdentifier("zeus_exit_count_down", "string", context.getPackageName())
        );
        countDownView = findViewById(
                context.getResources().getIdentifier(
                        "zeus_dialog_exit_count_down",
                        "id",
                        context.getPackageName()));
        // This text stays until the first tick arrives; the format resource is filled with an int
        // seconds value here and in the handler.
        countDownView.setText(String.format(countDownFormat, 9));
        View close = findViewById(
                context.getResources().getIdentifier(
                        "zeus_dialog_exit_close",
                        "id",
                        context.getPackageName()));
        close.setOnClickListener(new CloseClickListener(this));
        View yes = findViewById(
                context.getResources().getIdentifier(
                        "zeus_dialog_exit_yes",
                        "id",
                        context.getPackageName()));
        View no = findViewById(
                context.getResources().getIdentifier(
                        "zeus_dialog_exit_no",
                        "id",
                        context.getPackageName()));
        yes.setOnClickListener(new YesClickListener(this));
        no.setOnClickListener(new NoClickListener(this));
    }

    @SuppressLint("HandlerLeak")
    public class CountDownHandler extends android.os.Handler {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                int countDown = (int) msg.obj;
                if (countDownView != null) {
                    countDownView.setText(String.format(countDownFormat, countDown));
                }
                if (countDown > 0) {
                    // Posting again instead of stopping keeps one message pending, so
                    // resumeCountDown takes effect on the next tick without a new schedule call.
                    int next = countDownPaused ? countDown : (countDown - 1);
                    scheduleCountDown(next);
                } else {
                    // At zero, dismissAndCancel closes the dialog and calls onCancel, and no
                    // further message is posted.
                    dismissAndCancel();
                }
            }
        }
    }

    public void setCallback(ExitCallback callback) {
        this.callback = callback;
    }

    public void pauseCountDown() {
        this.countDownPaused = true;
    }

    public void resumeCountDown() {
        this.countDownPaused = false;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // mLandscape and mContext come from BaseDialog. In landscape a 1080-pixel-high screen
            // gives height 648 and width 972; in portrait a 1080-pixel-wide screen gives width 918
            // and height 612, so both boxes are 3:2.
            if (mLandscape) {
                double percent = 0.6;
                int height = (int) (mContext.getResources().getDisplayMetrics().heightPixels * percent);
                attributes.width = height * 3 / 2;
                attributes.height = height;
            } else {
                double percent = 0.85;
                attributes.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * percent);
                attributes.height = attributes.width * 2 / 3;
            }
            window.setAttributes(attributes);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View layout = LayoutInflater.from(mContext).inflate(
                mContext.getResources().getIdentifier("zeus_dialog_exit", "layout", mContext.getPackageName()),
                null,
                false
        );
        setContentView(layout);
        // initView must come after setContentView, since findViewById searches the content set
        // here.
        initView(mContext);
    }

    public interface ExitCallback {
        void onConfirm();

        void onCancel();
    }
}
