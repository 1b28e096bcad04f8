/*
 * Keeps the shared in-memory catalogue of categories and their items. LoadFromString replaces it
 * wholesale, using the parser chosen for Custom's file format. Lookups scan the lists linearly by
 * id, and the first match wins. Next/previous navigation first finds the item's category and then
 * returns the neighbouring item, or null at either end. getHttpInputStream performs a GET with
 * 10-second timeouts and returns the response body stream, or null on failure.
 */
package com.solronor.CORE.Globals;

import android.content.res.Resources;

import com.solronor.CORE.BusinessObjects.Category;
import com.solronor.CORE.BusinessObjects.Item;
import com.solronor.CORE.Parsers.IParser;
import com.solronor.CORE.Parsers.ParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class WorkData {
	
	private static ArrayList<Category> m_Categories = new ArrayList<Category>();
	
	public static Category[] getCategories() {
		// Returns a new array, so changing the array leaves the list unchanged, but the Category
		// objects in it are the same instances as in the list.
		return m_Categories.toArray(new Category[m_Categories.size()]);
	}	
	
	public static int getCategoryCount() {
		return m_Categories.size();
	}

	public static Category getCategoryAt(int pPos) {
		// Throws IndexOutOfBoundsException unless 0 <= pPos < getCategoryCount().
		return m_Categories.get(pPos);
	}
	
	public static Category getCategoryByCode(String pCatCode) {
		for(int CatPos = 0; CatPos < getCategoryCount(); CatPos++) {
			Category Cat = m_Categories.get(CatPos);
			if(Cat.getId().equals(pCatCode))
				return Cat;
		}
		return null;
	}
	
	public static Item getItemByCode(String pItemCode) {
		for(int CatPos = 0; CatPos < getCategoryCount(); CatPos++) {
			Category Cat = m_Categories.get(CatPos);
			for(int ItemPos = 0; ItemPos < Cat.getItemCount(); ItemPos++) {
				Item Itm = Cat.getItemAt(ItemPos);
				if(Itm.getId().equals(pItemCode))
					return Itm;
			}
		}
		return null;
	}
	
	/**
	 * Returns the first category that contains the item, so an id present in two categories always
	 * resolves to the earlier one.
	 */
	public static Category getCategoryByItemCode(String pItemCode) {
		for(int CatPos = 0; CatPos < getCategoryCount(); CatPos++) {
			Category Cat = m_Categories.get(CatPos);
			for(int ItemPos = 0; ItemPos < Cat.getItemCount(); ItemPos++) {
				Item Itm = Cat.getItemAt(ItemPos);
				if(Itm.getId().equals(pItemCode))
					return Cat;
			}
		}
		return null;
	}	
	
	/**
	 * Example with items A, B, C: next of B gives C, next of C gives null, and an unknown id gives
	 * null.
	 */
	public static Item GetNextItemInCategory(String pCurrentItemId) {

		Item item = null;
		
		Category Cat = getCategoryByItemCode(pCurrentItemId);
		if(Cat != null) {
			
			int NumItems = Cat.getItemCount();
			for(int i = 0; i < NumItems; i++) {
				Item Itm = Cat.getItemAt(i);
				if(pCurrentItemId.equals(Itm.getId())) {
					// For the last item, item stays null, so null is returned.
					if(i != (NumItems-1))
						item = Cat.getItemAt(i+1);
					
					return item;
				}
			}
		}
		
		return null;
	}

	/**
	 * Example with items A, B, C: previous of B gives A, previous of A gives null, and an unknown
	 * id gives null.
	 */
	public static Item GetPrevItemInCategory(String pCurrentItemId) {

		Item item = null;
		
		Category Cat = getCategoryByItemCode(pCurrentItemId);
		if(Cat != null) {
			
			int NumItems = Cat.getItemCount();
			for(int i = 0; i < NumItems; i++) {
				Item Itm = Cat.getItemAt(i);
				if(pCurrentItemId.equals(Itm.getId())) {
					if(i != 0)
						item = Cat.getItemAt(i-1);
					
					return item;
				}
			}
		}
		
		return null;
	}	
	
	
	static Resources m_Res;
	
	public static void Init(Resources pRes) {
		m_Res = pRes;
	}
	

	public static void LoadFromString(String pXmlString) {

		// The format comes from Custom, so Custom.Initialize should run first. If the factory
		// returns null, the previous categories stay in place.
		IParser Parser = ParserFactory.CreateParser(Custom.getFileFormat());
		if(Parser != null)
			m_Categories = Parser.LoadFromString(pXmlString);
	}

	
	public static InputStream getHttpInputStream(String pUrl) {
		
		HttpGet request = new HttpGet(pUrl);
		HttpParams httpParams = new BasicHttpParams();
		// Both the connection timeout and the socket read timeout are 10,000 ms.
		int timeoutConnection = 10000;
		HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
		int timeoutSocket = 10000;
		HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

		try {
			HttpResponse response = httpClient.execute(request);
			HttpEntity entityResp = response.getEntity();
			// The caller reads and closes the returned body stream.
			return entityResp.getContent();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Reached only after a ClientProtocolException or IOException; other exceptions propagate
		// to the caller.
		return null;
	}
	
}
