package com.other.appmarket.download;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Rebuilds a URI string with its query values and fragment URL-encoded.
 */
public class UriEncoder {

	/**
	 * Encodes an URI to a string with escaped query string;
	 */
	public static String encode(String uri) throws UnsupportedEncodingException {
		Uri resource = Uri.parse(uri);
		Set<String> resourceQueries = getQueryParameterNames(resource);
		
		StringBuffer buffer = new StringBuffer();
		// Rebuilt from scheme, authority and the path as encoded. The query and fragment are appended below.
		buffer.append(resource.getScheme()).append("://").append(resource.getAuthority()).append(resource.getEncodedPath());
		int index = 0;
		// Names arrive once each, in first-seen order. getQueryParameter yields the first value,
		// so "?a=1&a=2" is rebuilt as "?a=1".
		for(String query:resourceQueries){
			if(index==0){
				buffer.append("?");
			}
			else{
				buffer.append("&");
			}
			index++;
			
			// URLEncoder writes a space as '+', so "a b" becomes "a+b".
			buffer.append(query).append("=").append(URLEncoder.encode(resource.getQueryParameter(query),"utf-8"));
		}
		
		// A missing or empty fragment adds no '#'.
		if(!TextUtils.isEmpty(resource.getFragment())){
			buffer.append("#").append(URLEncoder.encode(resource.getFragment(),"utf-8"));
		}
		
		return buffer.toString();
	}
	
	 /**
	  * Splits the raw query on '&'. A name is the text before the first '=' in its segment, or the
	  * whole segment if there is none. For example, "x=1&y" gives {x, y}.
	  */
	 private static Set<String> getQueryParameterNames(Uri uri) {
		 String query = uri.getEncodedQuery();
		 if (query == null) {
			 // A URI with no query gives an empty set.
			 return Collections.emptySet();
		 }
	
		 Set<String> names = new LinkedHashSet<String>();
		 int start = 0;
		 do {
			 int next = query.indexOf('&', start);
			 if (next == -1) {
				 next = query.length();
			 }
	
			 int separator = query.indexOf('=', start);
			 if (separator > next || separator == -1) {
				 separator = next;
			 }
	
			 String name = query.substring(start, separator);
			 names.add(Uri.decode(name));
	
			 // Move start past the next '&'.
			 start = next + 1;
		 } while (start < query.length());
	
		 return Collections.unmodifiableSet(names);
	 }
}
