/*
 * Parser fills code, msg and rstList from one answer text, and callers read them afterwards.
 */
package priroto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The API's answer: {"code":"…","msg":"…","rst":[{…},…]}.
 */
public class DataPacket {

  private String code = "";
  private String msg = "";
  /**
   * One map per row of "rst"; empty before a parse and when the answer holds no rows.
   */
  public List<Map<String, Object>> rstList = new ArrayList<Map<String, Object>>();

  public void Parser(String text) {
    // A new list on each call, so rows from an earlier answer never remain; code and msg are
    // replaced only when the text parses.
    rstList = new ArrayList<Map<String, Object>>();
    try {
      JSONObject json = new JSONObject(text);
      code = json.optString("code");
      msg = json.optString("msg");
      JSONArray rst = json.optJSONArray("rst");
      // A missing or non-array rst gives null, which skips the loop.
      for (int i = 0; rst != null && i < rst.length(); i++) {
        JSONObject row = rst.getJSONObject(i);
        Map<String, Object> map = new HashMap<String, Object>();
        for (Iterator<String> keys = row.keys(); keys.hasNext();) {
          String key = keys.next();
          // Values keep their JSON types, such as strings, numbers, nested objects or
          // JSONObject.NULL; an element that is not an object makes getJSONObject throw, and the
          // rows read so far stay.
          map.put(key, row.get(key));
        }
        rstList.add(map);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public String getCode() {
    return code;
  }

  public String getMsg() {
    return msg;
  }
}
