/*
 * Performs one HTTP GET or POST against a fixed base address plus an endpoint path, and hands the
 * response body to an Android Handler. A caller builds it with the handler and the path, may add
 * form parameters and choose doGet or doPost, then runs it. run blocks until the response arrives,
 * so it belongs off the main thread. run then posts result, or an empty string after an escaped
 * exception, as msg.obj. All instances share one lazily built client and one static cookie store,
 * so cookies set by any response go out with later requests.
 */
package priroto;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HtRequest implements Runnable

{

  /**
   * http接口的地址
   */
  private String apiurl = "http://www.shop.example/api/";
  /**
   * 请求返回结果
   */
  private String result = "";
  /**
   * 请求结果编号
   */
  private String code = "";
  /**
   * 请求结果代码的说明
   */
  private String msg = "";
  /**
   * Only doPostMethod sends these, as a UTF-8 form body; doGetMethod requests apiurl without them.
   */
  private List<NameValuePair> params = new ArrayList<NameValuePair>();
  /**
   * 请求方式：get ：GET方式 post ：POST方式
   */
  private String httpMethod = "get";
  private Handler callbackHandler;

  /**
   * 构造方法，初始化接口地址、httpclient对象
   */
  public HtRequest(Handler HtCallback, String htApi) {
    // Plain concatenation: the base already ends with a slash, so htApi "user/login" is placed
    // straight after it.
    apiurl = apiurl + htApi;
    callbackHandler = HtCallback;
    setMsg("");
    setCode("");
    // 默认为GET方式
    httpMethod = "get";
    // Every instance ends up holding the same static client.
    httpClient = getHttpClient();
  }

  /**
   * 以GET方式请求
   */
  public HtRequest doGet() {
    httpMethod = "get";
    setMsg("");
    setCode("");
    // Returning this allows chaining, such as new HtRequest(h, api).doPost(), before the request
    // is handed to a thread.
    return this;
  }

  /**
   * 以POST方式请求
   */
  public HtRequest doPost() {
    httpMethod = "post";
    setMsg("");
    setCode("");
    return this;
  }

  @Override
  public void run() {

    try {
      // Any value other than "get" takes the POST branch.
      if (httpMethod == "get") {
        System.out.println("----------run-httpMethod-get------------");
        doGetMethod();
      } else {
        System.out.println("----------run-httpMethod-post------------");
        doPostMethod();

      }
      // Sent after either branch, including when it caught an IOException, so the handler receives
      // the empty result rather than no message.
      Message msg = callbackHandler.obtainMessage();
      msg.obj = result;
      callbackHandler.sendMessage(msg);
    } catch (Exception ex) {
      ex.printStackTrace();
      setMsg(ex.getMessage());
      setCode("-10000");
      // The caller still gets an answer: the empty result that it takes for a failure.
      if (callbackHandler != null) {
        callbackHandler.sendMessage(callbackHandler.obtainMessage(0, ""));
      }
    }

  }

  /**
   * Shared by every HtRequest and created on first use, from the constructor.
   */
  private static DefaultHttpClient httpClient;

  /**
   * synchronized so that concurrent first calls build only one client; the thread-safe connection
   * manager lets several requests use it at once.
   */
  public static synchronized DefaultHttpClient getHttpClient() {
    if (null == httpClient) {
      HttpParams params = new BasicHttpParams();

      HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
      HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
      HttpProtocolParams.setUseExpectContinue(params, true);
      // Timeouts are in milliseconds: 1 s to get a pooled connection, 5 s to connect, and 10 s of
      // silence while reading.
      ConnManagerParams.setTimeout(params, 1000);
      HttpConnectionParams.setConnectionTimeout(params, 5000);
      HttpConnectionParams.setSoTimeout(params, 10000);

      SchemeRegistry schReg = new SchemeRegistry();
      schReg.register(new Scheme("http", PlainSocketFactory
          .getSocketFactory(), 80));
      schReg.register(new Scheme("https", SSLSocketFactory
          .getSocketFactory(), 443));
      ClientConnectionManager conManager = new ThreadSafeClientConnManager(
          params, schReg);

      httpClient = new DefaultHttpClient(conManager, params);
    }
    return httpClient;
  }

  /**
   * Each request installs this store on the client before executing and reads it back afterwards,
   * so session cookies carry over between all requests in the process.
   */
  public static CookieStore cookieStore;

  /**
   * GET方式请求，返回响应结果
   */
  private void doGetMethod() {
    HttpGet get = new HttpGet(apiurl);
    try {
      httpClient.setCookieStore(cookieStore);
      // 发送请求
      HttpResponse httpResponse = httpClient.execute(get);
      // 得到cookieStore
      cookieStore = httpClient.getCookieStore();
      // 获取请求结果
      result = EntityUtils.toString(httpResponse.getEntity());
      System.out.println("get response=" + result);
    } catch (IOException e) {
      setMsg(e.getMessage());
      setCode("-10000");
    }
  }

  /**
   * 添加参数
   *
   * @param nameValues
   *          名值对
   */
  public void addParams(NameValuePair nameValues) {
    params.add(nameValues);
  }

  /**
   * 添加参数
   *
   * @param name
   *          参数名
   * @param value
   *          参数值
   */
  public void addParams(String name, String value) {
    params.add(new BasicNameValuePair(name, value));
  }

  /**
   * 添加参数（重载）
   *
   * @param name
   *          参数名
   * @param value
   *          参数值
   */
  public void addParams(String name, int value) {
    params.add(new BasicNameValuePair(name, String.valueOf(value)));
  }

  /**
   * POST 方式请求，返回响应结果
   */
  private void doPostMethod()
  {

    HttpPost post = new HttpPost(apiurl);

    // 设置参数
    try {
      // Encodes every added pair as an application/x-www-form-urlencoded body in UTF-8; for
      // example, name "a b" becomes name=a+b.
      UrlEncodedFormEntity se = new UrlEncodedFormEntity(params, "UTF-8");
      post.setEntity(se);
      // 发送请求
      try {
        httpClient.setCookieStore(cookieStore);
        HttpResponse httpresponse = httpClient.execute(post);
        cookieStore = httpClient.getCookieStore();
        // 获取结果
        result = EntityUtils.toString(httpresponse.getEntity());
        System.out.println("post result=" + result);
      } catch (IOException e) {
        setMsg(e.getMessage());
        setCode("-10000");
        System.out.println("post result=1" + result);
      }

    } catch (UnsupportedEncodingException e) {
      setMsg(e.getMessage());
      setCode("-10000");
      System.out.println("post result=2" + result);
    }
  }

  /**
   * 获取结果编号
   */
  public String getCode() {
    return this.code;
  }

  /**
   * 设置结果编号
   *
   * @param code
   *          结果编号
   */
  private void setCode(String code) {
    this.code = code;
  }

  /**
   * 获取请求结果说明
   */
  public String getMsg() {
    return this.msg;
  }

  /**
   * 设置请求结果说明
   *
   * @param msg
   *          结果说明
   */
  private void setMsg(String msg) {
    this.msg = msg;
  }

}
