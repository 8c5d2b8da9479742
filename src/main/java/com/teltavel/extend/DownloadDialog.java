/*
 * Shows a non-cancelable progress dialog while a DownloadTask thread fetches a URL, updating a
 * percentage label and a progress bar. onCreate(Activity) must create the single shared instance
 * first. download shows it and hands the task the instance's Handler, whose messages show the
 * dialog, set progress or dismiss it.
 */
package com.teltavel.extend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alphab.R;

public class DownloadDialog extends AlertDialog
{
  /**
   * Created by the static onCreate; download, setProgress and the handler all dereference it.
   */
  private static DownloadDialog instance;
  private Context context = null;
  private View contentView;
  private TextView textView;
  private ProgressBar progressBar;
  /**
   * The Handler binds to the looper of the thread that constructs the dialog, so its cases run
   * there. Message 1 shows the dialog, 2 sets the progress carried in obj, 8 sets 100 and
   * dismisses, 16 dismisses.
   */
  private Handler handler = new Handler()
  {
    public void handleMessage(Message msg)
    {
      switch (msg.what)
      {
      case 1: 
        DownloadDialog.instance.show();
        break;
      case 2: 
        // obj must be an Integer, or the cast throws.
        DownloadDialog.setProgress(((Integer)msg.obj).intValue());
        break;
      case 8: 
        DownloadDialog.setProgress(100);
        DownloadDialog.instance.dismiss();
        break;
      case 16: 
        DownloadDialog.instance.dismiss();
      }
    }
  };
  
  protected DownloadDialog(Context context)
  {
    super(context);
    this.context = context;
  }
  
  private void initContentView()
  {
    this.contentView = View.inflate(this.context, R.layout.download, null);
    this.textView = this.contentView.findViewById(R.id.text);
    this.progressBar = this.contentView.findViewById(R.id.progress);
    setContentView(this.contentView);
  }
  
  /**
   * The dialog can't be dismissed by back or outside touch; it closes only through dismiss. The
   * width is three fifths of the screen, dividing first: 1080 / 5 * 3 = 648.
   */
  private void configureWindow()
  {
    setCancelable(false);
    setCanceledOnTouchOutside(false);
    
    DisplayMetrics dm = new DisplayMetrics();
    getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
    WindowManager.LayoutParams params = getWindow().getAttributes();
    params.gravity = Gravity.CENTER;
    params.width = (dm.widthPixels / 5 * 3);
  }
  
  /**
   * Showing first runs onCreate, which creates the views that setProgress writes to; calling this
   * before onCreate(Activity) throws.
   */
  public static void download(String url)
  {
    instance.show();
    new Thread(new DownloadTask(url, instance.context, instance.handler)).start();
  }
  
  public static void onCreate(Activity activity)
  {
    instance = new DownloadDialog(activity);
  }
  
  /**
   * textView and progressBar are null until the first show, so calling this earlier throws.
   */
  public static void setProgress(int progress)
  {
    instance.textView.setText(progress + "%");
    instance.progressBar.setProgress(progress);
  }
  
  /**
   * Runs on the first show; configureWindow comes before initContentView, which inflates the
   * layout and looks up its views.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    configureWindow();
    initContentView();
  }
}
