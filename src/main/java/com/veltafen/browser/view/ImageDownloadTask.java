/*
 * Fetches an image URL on a worker thread, which PageMenuPopup.saveImage starts for each request.
 * It reads the whole response into memory, decodes it to a bitmap and writes it again as PNG under
 * a file name built from the current date and time. On success it posts SaveSuccessToast to the UI
 * thread, which needs the popup's context to be an Activity.
 */
package com.veltafen.browser.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.veltafen.browser.utils.AppDirectories;
import com.veltafen.dialog.StorageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// Downloads an image and saves it as a PNG file in the app's image directory
class ImageDownloadTask implements Runnable
{
    final PageMenuPopup popup;
    
    private final String url;
    
    ImageDownloadTask(PageMenuPopup popup, String url)
    {
        this.popup = popup;
        this.url = url;
    }
    
    @SuppressLint("SimpleDateFormat")
    public void run()
    {
    	HttpURLConnection connection = null;
    	try
    	{
    		connection = (HttpURLConnection) new URL(url).openConnection();
    		// The connect limit is 5 seconds and the read limit is 10 seconds. A timeout raises an
    		// IOException, which ends the task in the catch block.
    		connection.setConnectTimeout(5000);
    		connection.setReadTimeout(10000);
    		connection.setRequestMethod("GET");
    		connection.setDoInput(true);
    		InputStream inputStream = connection.getInputStream();
    		String netPath = AppDirectories.getInstance(popup.context).imageDir + File.separator + "net-" + StorageUtil.currentDateTime() + ".png";
    		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    		byte[] buffer = new byte[1024];
    		int len;
    		// The body is copied in 1024-byte chunks until read returns -1 at end of stream, so
    		// the whole image is held in memory before decoding.
    		while ((len = inputStream.read(buffer)) != -1)
    		{
    			outputStream.write(buffer, 0, len);
    		}
    		byte[] imageData = outputStream.toByteArray();
    		// decodeByteArray returns null when the bytes are not a decodable image, which sends
    		// the task to the else branch.
    		Bitmap iconBitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
    		// The output file is created before anyone knows whether decoding worked, which is why
    		// the failure branch deletes it.
    		FileOutputStream fout = new FileOutputStream(netPath);
    		// PNG is lossless, so the quality value of 100 is ignored by compress.
    		if (iconBitmap != null && iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, fout))
    		{
    			fout.flush();
    			if (new File(netPath).exists())
    			{
    				if (fout != null)
    				{
    					fout.close();
    				}
    				if (iconBitmap != null && !iconBitmap.isRecycled())
    				{
    					iconBitmap.recycle();
    				}
    				((Activity)popup.context).runOnUiThread(new SaveSuccessToast(this));
    			}
    		}
    		else
    		{
    			// No image was written, so the file is not kept.
    			fout.close();
    			new File(netPath).delete();
    		}
    		if (outputStream != null)
    		{
    			outputStream.close();
    		}
    		if (inputStream != null)
    		{
    			inputStream.close();
    		}
    		if (connection != null)
    		{
    			connection.disconnect();
    		}
        }
        catch (IOException exception)
        {
            // Network and file errors are only printed, and the user sees no message.
            exception.printStackTrace();
        }
        finally
        {
            // A failed request releases its connection and stream too.
            if (connection != null)
            {
                connection.disconnect();
            }
        }
    }
}
