/*
 * Forwards the text of each message's obj to the CallBack given at construction, on the handler's
 * own thread.
 */
package priroto;

import android.os.Handler;
import android.os.Message;

public class HtHandler extends Handler {

  private CallBack cBack;

  public HtHandler(CallBack callBack) {
    System.out.println("-------1111---callBack------------");
    cBack = callBack;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    cBack.execute(msg.obj.toString());
  }
}
