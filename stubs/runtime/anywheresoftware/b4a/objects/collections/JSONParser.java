// Stand-in for the toolkit's JSON parser, on org.json: objects become Maps, arrays Lists.
package anywheresoftware.b4a.objects.collections;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

public class JSONParser {
	private String text;

	public void Initialize(String text) {
		this.text = text;
	}

	public Map NextObject() throws Exception {
		Map m = new Map();
		m.setObject((Map.MyMap) convert(new JSONObject(text)));
		return m;
	}

	private static Object convert(Object o) throws Exception {
		if (o instanceof JSONObject) {
			Map.MyMap m = new Map.MyMap();
			for (Iterator<String> keys = ((JSONObject) o).keys(); keys.hasNext();) {
				String k = keys.next();
				m.put(k, convert(((JSONObject) o).get(k)));
			}
			return m;
		}
		if (o instanceof JSONArray) {
			ArrayList<Object> l = new ArrayList<Object>();
			for (int i = 0; i < ((JSONArray) o).length(); i++)
				l.add(convert(((JSONArray) o).get(i)));
			return l;
		}
		return o == JSONObject.NULL ? null : o;
	}
}
