package priroto;

/**
 * Runs a request off the main thread; the request posts its answer to its HtHandler, which
 * delivers it on the thread that made the handler.
 */
public class HtClient {

  public static void execute(HtRequest request) {
    new Thread(request).start();
  }
}
