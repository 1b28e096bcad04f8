/*
 * Shows a default image and replaces it with a bitmap fetched by an AsyncImageRequest for the
 * stored URL. Callers set the URL and optionally a default image, then call beginDownload. When
 * the request reports completion, the listener stores the bitmap in m_MyBitmap and the handler
 * puts it on screen. The started, failed and cancelled callbacks do nothing, so the default image
 * stays in place.
 */
package com.solronor.CORE.Controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solronor.CORE.Utils.AsyncImageRequest;

public class AsyncImageView extends ImageView {
	
    private String m_ImageUrl = "";
    private Bitmap m_DefaultImageBitmap;
    private int m_DefaultImageResource;

    private AsyncImageRequest m_Request = null;
	private Bitmap m_MyBitmap = null;
	
	public AsyncImageView(Context context) {
		super(context);
	}
	
	public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	
	public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	
	public void setImageUrl(String pImageUrl) {
        this.m_ImageUrl = pImageUrl;
    }
	
	public String getImageUrl() {
        return this.m_ImageUrl;
    }
	
	public void setDefaultImageResource(int pDefaultImageResource) {
        this.m_DefaultImageResource = pDefaultImageResource;
        setImageResource(this.m_DefaultImageResource);
    }

    public void setDefaultImageBitmap(Bitmap pDefaultImageBitmap) {
        this.m_DefaultImageBitmap = pDefaultImageBitmap;
        setImageBitmap(this.m_DefaultImageBitmap);
        invalidate();
    }
    
    /**
     * The request from an earlier call is cancelled before a new one is created, and the previous
     * bitmap is cleared. The URL is read at this moment, so setImageUrl must come first.
     */
    public void beginDownload() {
    	if (this.m_Request != null)
    		this.m_Request.cancel(true);
    	
    	this.m_MyBitmap = null;
    	this.m_Request = new AsyncImageRequest();
    	this.m_Request.setOnAsyncImageRequestListener(OnRequestListener);
    	
    	this.m_Request.execute(m_ImageUrl);
	}
    
    /**
     * Shows whatever m_MyBitmap holds when it runs. Any exception from setImageBitmap is printed
     * and swallowed.
     */
    private Handler setBitmapHandler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		try {
    			setImageBitmap(m_MyBitmap);
    		} catch (Exception ex) {
    			ex.printStackTrace();
    		}
    	}
    };
    
    private AsyncImageRequest.OnAsyncImageRequestListener OnRequestListener = new AsyncImageRequest.OnAsyncImageRequestListener() {
		public void onLoadingStarted(AsyncImageRequest pReq) {
		}
		
		public void onLoadingEnded(AsyncImageRequest pReq, Bitmap pBmp) {
			m_MyBitmap = pBmp;
			// handleMessage is called directly rather than sent, so setImageBitmap runs at once on
			// the thread that delivered onLoadingEnded.
			setBitmapHandler.handleMessage(setBitmapHandler.obtainMessage());
		}
		
		public void onLoadingFailed(AsyncImageRequest pReq) {
		}
		
		public void onLoadingCancelled(AsyncImageRequest pReq) {
		}
    };
}
