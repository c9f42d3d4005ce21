/*
 * Receives a response body as text, as HtHandler passes it on.
 */
package priroto;

public interface CallBack {
  void execute(String body);
}
