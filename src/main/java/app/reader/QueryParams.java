package app.reader;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

/**
 * Unordered map of string request parameters, rendered either as name/value pair objects or as a
 * URL query string; values are URL-encoded as UTF-8 and keys are left as they are.
 */
class QueryParams {
	HashMap params = new HashMap();
	
	QueryParams() {
	}

	public List toPairs() {
		List pairs = new ArrayList();
		try {
			for (Map.Entry p : (Set<Map.Entry>) params.entrySet()) {
	    		String key = (String) p.getKey();
	    		String value = URLEncoder.encode((String) p.getValue(), "UTF-8");
		    	pairs.add(new BasicNameValuePair(key, value));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any encoding failure makes the whole result null rather than a partial list.
			pairs = null;
		}
		return pairs;
	}
	
	public void put(String key, String value) {
		params.put(key, value);
	}
	
	@Override
	public String toString() {
		String result = "";
		try {
			for (Map.Entry p : (Set<Map.Entry>) params.entrySet()) {
	    		String key = (String) p.getKey();
	    		String value = URLEncoder.encode((String) p.getValue(), "UTF-8");
	    		String block = key + "=" + value + "&";
	    		result += block;
			}
			// Drops the trailing ampersand. With no parameters this substring call fails, the
			// error is logged, and an empty string is returned.
			result = result.substring(0, result.length() - 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
