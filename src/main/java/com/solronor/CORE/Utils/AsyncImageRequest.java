/*
 * Downloads one image off the UI thread and reports the outcome to an optional listener.
 * doInBackground tries a streamed decode, then a fully buffered one if the first yields nothing,
 * and leaves the result in m_Bitmap. onPostExecute then runs on the UI thread and calls
 * onLoadingEnded with that bitmap, or onLoadingFailed when it is null. A cancel goes to
 * onLoadingCancelled instead. Callbacks fire only when a listener is set, so set it before
 * execute.
 */
package com.solronor.CORE.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

public class  AsyncImageRequest extends AsyncTask<String, Integer, Integer> {
	//Events interface
	public interface OnAsyncImageRequestListener{
		void onLoadingStarted(AsyncImageRequest pRequest);
		void onLoadingFailed(AsyncImageRequest pRequest);
		void onLoadingEnded(AsyncImageRequest pRequest, Bitmap Image);
		void onLoadingCancelled(AsyncImageRequest pRequest);
	}
	
	private OnAsyncImageRequestListener		m_OnAsyncImageRequestListener;
	public void		setOnAsyncImageRequestListener(OnAsyncImageRequestListener listener){
		this.m_OnAsyncImageRequestListener	= listener;
	}
	
	/**
	 * Each Request* method forwards to the listener only when one is set, and passes this request
	 * rather than the pTask argument.
	 */
	public void	RequestStarted(AsyncImageRequest pTask){
		if(m_OnAsyncImageRequestListener != null)
			m_OnAsyncImageRequestListener.onLoadingStarted(this);
	}
	
	public void	RequestFailed(AsyncImageRequest pTask){
		if(m_OnAsyncImageRequestListener != null)
			m_OnAsyncImageRequestListener.onLoadingFailed(this);		
	}
	
	public void	RequestEnded(AsyncImageRequest pTask, Bitmap Image){
		if(m_OnAsyncImageRequestListener != null)
			m_OnAsyncImageRequestListener.onLoadingEnded(this, Image);				
	}

	public void	RequestCancelled(AsyncImageRequest pTask){
		if(m_OnAsyncImageRequestListener != null)
			m_OnAsyncImageRequestListener.onLoadingCancelled(this);						
	}

	
	//VARIABLES
	private	Bitmap	m_Bitmap;
	
	@Override
	protected Integer doInBackground(String... pImageUrl) {
		// Starts null, so a null or empty URL, or two failed decodes, make onPostExecute report
		// failure.
		m_Bitmap = null;
		if (pImageUrl[0] == null)
			Log.e("AsyncImageRequest", "pImageUrl[0] == null");
		else if (pImageUrl[0].length() == 0)
			Log.e("AsyncImageRequest", "pImageUrl[0].length() == 0");
		else
		{
			Log.i("AsyncImageRequest", "pImageUrl[0]: " + pImageUrl[0]);
			Log.i("AsyncImageRequest", "Descarga imagen m\u00c8todo 1");
			DownloadBitmapFromStream(pImageUrl);	
			
			if(m_Bitmap == null){
				Log.i("AsyncImageRequest", "M\u00c8todo 1 falla. Descarga imagen m\u00c8todo 2");
				DownloadBitmapFromBuffer(pImageUrl);	
			}
			
			if(m_Bitmap == null){
				Log.i("AsyncImageRequest", "Falla descarga imagen m\u00c8todo 1 y m\u00c8todo 2");
				Log.e("AsyncImageRequest", "m_Bitmap = null");
			}
		}
		// The Integer result is always null; the outcome travels through m_Bitmap instead.
		return null;
	}
	
	@Override
	protected void onProgressUpdate(Integer... progress) {
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if(m_Bitmap== null)
			RequestFailed(this);
		else
			RequestEnded(this, m_Bitmap);
	}
	
	/**
	 * After a cancel AsyncTask calls onCancelled instead of onPostExecute, so a cancelled request
	 * reports neither ended nor failed.
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
		RequestCancelled(this);
	}
	
	
	/**
	 * Decodes straight from the connection stream. Exceptions are logged and leave m_Bitmap null,
	 * and decodeStream returning null for undecodable data also counts as a failure.
	 */
	private void	DownloadBitmapFromStream(String[] pImageUrl){
		try{
			URL aURL = new URL(pImageUrl[0]);
			URLConnection conn = aURL.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			m_Bitmap = BitmapFactory.decodeStream(bis);
			bis.close();
			is.close();
		}
		catch(Exception ex){
			Log.e("AsyncImageRequest", ex.getMessage());
		}		
	}
	
	/**
	 * The second attempt opens a fresh connection and reads every byte into a buffer that starts
	 * at 50 bytes and grows. It then decodes the complete array, so the decoder sees the whole
	 * image at once.
	 */
	private void	DownloadBitmapFromBuffer(String[] pImageUrl){
		try{
			   URL aURL = new URL(pImageUrl[0]);
	            URLConnection conn = aURL.openConnection();
	            conn.connect();
	            InputStream is = conn.getInputStream();
	            BufferedInputStream bis = new BufferedInputStream(is);
	            ByteArrayBuffer baf = new ByteArrayBuffer(50);
	            int current = 0;
	            while ((current = bis.read()) != -1) {
	                    baf.append((byte) current);
	            }
	            m_Bitmap = BitmapFactory.decodeByteArray(baf.toByteArray(), 0,  baf.toByteArray().length);
	            bis.close();
				is.close();			
            }
		catch(Exception ex){
			Log.e("AsyncImageRequest", ex.getMessage());
		}		
	}
}
