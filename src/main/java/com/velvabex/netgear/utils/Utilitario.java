/*
 * Static helpers for reading bundled properties, testing and rounding numeric strings, checking
 * connectivity, downloading a URL to a file, and copying the database file to external storage.
 * Property lookups run fnReadParamProperty, then fnReadProperty, then readProperties, which opens
 * an asset through the Context; the default file is CONSPROPERTYFILE. fnRound formats numbers to a
 * fixed count of decimals as strings with a '.' separator, and the Utils class delegates to it for
 * its rounding. The download and backup methods do blocking I/O on the calling thread.
 */
package com.velvabex.netgear.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.http.util.ByteArrayBuffer;

public class Utilitario
{
	public final String PATH = "/data/data/com.velvabex.imgdownloader/";

	
	/**
	 * Folder path fragments with leading and trailing slashes, so a file name can be appended
	 * directly.
	 */
	public static final String CONSSINNOMBRECARPETA = "/txt/";
	public static final String CONSIMGNOMBRECARPETA = "/Img/";
	
	/**
	 * Not final, so assigning it changes the default file for readProperties(Context) and both
	 * fnReadParamProperty overloads.
	 */
	public static String CONSPROPERTYFILE = "params.properties";
	/**
	 * Two minutes expressed in milliseconds: 2 * 60 * 1000 = 120000.
	 */
	public static final int    TIEMPOTIMEOUT = 2 * 60 * 1000;
	
	public static final int CONSRESSERVIDORERROR = -1;
	public static final int CONSRESSERVIDOROK = 1;
	public static final int CONSRESSERVIDOROKNOMSG = 2;
	/**
	 * Count of decimals that Utils.fnRedondear passes to fnRound.
	 */
	public static final int	MAXDECIMALMONTO = 2;
	/**
	 * Property key that Configuration.fnUrl looks up to get its default server base.
	 */
	public static final String IP_SERVER = "IP_SERVER";
	
	
	/**
	 * lee el archivo propertes solicitado
	 */
	public static Properties readProperties(Context loContext,String psFileName)
	{
		// Remains null when any step fails, so callers receive null instead of an exception.
		Properties loProperties = null;
		InputStream loIn = null;
		AssetManager loAssetManager = null;
        try
        {
            loAssetManager = loContext.getAssets();
            // Opens the file from the APK assets, so psFileName is a path relative to the assets
            // folder.
            loIn = loAssetManager.open(psFileName);
            loProperties = new Properties();
            loProperties.load(loIn);
            loIn.close();
        }
        catch(Exception loEx)
        {
        	// Every exception is logged and swallowed here, including a missing asset and a
        	// malformed file.
        	Log.e( "readProperties", "Error" ,loEx);
        } 
        return loProperties;
		
	}
	
	/**
	 * Lee una propiedad del archivo propertes solicitado
	 * @param psProperty
	 * @param psFileName
	 * @return
	 */
	public static String fnReadProperty(Context loContext,String psFileName,String psProperty)
	{
		String     lsResult     = "";
		Properties loProperties = null;
		
		try
		{
			// A failed load returns null, and calling getProperty on it throws
			// NullPointerException, which the catch turns into "".
			loProperties = readProperties(loContext,psFileName);
			// A missing key also gives "", so callers cannot tell a missing key from a failed
			// load.
			lsResult     = loProperties.getProperty(psProperty, "");
		}
		catch(Exception loEx)
		{
			lsResult = "";
		}
		
		return lsResult;
	}
	
	
	
	/**
	 * Lee una propiedad del archivo propertes solicitado
	 * @param psProperty
	 * @param psFileName
	 * @return
	 */
	public static String fnReadProperty(Context loContext,String psFileName,Object psProperty)
	{
		String     lsResult     = "";
		Properties loProperties = null;
		
		try
		{
			loProperties = readProperties(loContext,psFileName);
			// Uses toString on the key object, so any object with a suitable toString works; a
			// null key throws inside the try and yields "".
			lsResult     = loProperties.getProperty(psProperty.toString(), "");
		}
		catch(Exception loEx)
		{
			lsResult = "";
		}
		
		return lsResult;
	}
	
	
	/**
	 * Lee una propiedad del archivo de constantes por defecto
	 * @param psProperty
	 * @return
	 */
	public static String fnReadParamProperty(Context loContext,String psProperty)
	{
		// Reads from CONSPROPERTYFILE with the String key overload.
		return fnReadProperty(loContext,CONSPROPERTYFILE,psProperty);
	}	
	
	/**
	 * Lee una propiedad del archivo de constantes por defecto
	 * @param psProperty
	 * @return
	 */
	public static String fnReadParamProperty(Context loContext,Object psProperty)
	{
		return fnReadProperty(loContext,CONSPROPERTYFILE,psProperty);
	}		
	
	/**
	 * Puts a backslash before each of { : | [ } ] ' " &. Example: {'a'} becomes \{\'a\'\}.
	 * Backslashes already in the input are not escaped, and a null psText throws
	 * NullPointerException.
	 */
	public static  String replaceForJSON(String psText)
	{
		String lsText = psText;
		
		lsText = lsText.replace("{", "\\{").replace(":", "\\:").replace("|", "\\|").replace("[", "\\[").replace("}", "\\}").replace("]", "\\]");
		lsText = lsText.replace("'", "\\'").replace("\"", "\\\"");
		lsText = lsText.replace("&", "\\&");
		
		return lsText;
	
	}
	
	public static Properties readProperties(Context loContext)
	{
		// Uses the current CONSPROPERTYFILE and shares the null-on-failure behaviour of the
		// two-argument overload.
		return readProperties(loContext,CONSPROPERTYFILE);
	}	
	
	/**
	 * Verifica si la cadena es un numero
	 * @param psValue
	 * @return
	 */
	public static boolean fnIsNumeric(String psValue)
	{
		boolean lbIsNumeric = false; 
		try
		{
			// parseDouble also accepts forms such as "NaN", "1e3" and text with surrounding
			// spaces. A null value throws NullPointerException, which this catch does not handle.
			Double.parseDouble(psValue);
			lbIsNumeric = true;
		}
		catch(NumberFormatException loEx)
		{
			lbIsNumeric = false;
		}
		
		return lbIsNumeric;
	}
	
	/**
	 * Redondea numeros 
	 * @param psValue
	 * @param piDecimal
	 * @return
	 */
	public static String fnRound(String psValue, int piDecimal)
	{
		BigDecimal loBigDecimalValue = null;
		String    lsResult 		     = null;
		try
		{
			// Builds an exact BigDecimal from the text, so rounding works on the written digits
			// rather than on a binary approximation; text that is not a number throws and the
			// method returns null.
			loBigDecimalValue = new BigDecimal(psValue);
			
			String loFormat = "";
			
			// Builds the fraction part of the pattern. For piDecimal 2 the full pattern is
			// "#0.##"; for 0 or less it is "#0" with no decimals.
			if(piDecimal > 0)
			{
				loFormat = ".";
			}
			
			for(int liAux = 0 ; liAux < piDecimal; liAux++)
			{
				loFormat = loFormat + "#";
			}
			
			DecimalFormat loDecimalFormat = new DecimalFormat("#0"+loFormat);
			DecimalFormatSymbols loDecimalFormatSymbols = new DecimalFormatSymbols();
			// Forces '.' as the separator whatever the device locale, because the tokenizer below
			// splits on '.'.
			loDecimalFormatSymbols.setDecimalSeparator('.');
			loDecimalFormat.setDecimalFormatSymbols(loDecimalFormatSymbols);
			
			StringTokenizer loStrTokenizer = null;
			
			// DecimalFormat rounds half-even by default. Example: "2.345" with 2 decimals gives
			// "2.34", and "2.355" gives "2.36".
			lsResult = loDecimalFormat.format(loBigDecimalValue);
			
			// '#' fraction digits drop trailing zeros, so the steps below pad the result back to
			// exactly piDecimal places.
			loStrTokenizer = new StringTokenizer(lsResult,".");
			
			// skip the integer part
			loStrTokenizer.nextToken();
			if(loStrTokenizer.hasMoreTokens())
			{
				String ldycadenaDesimal = loStrTokenizer.nextToken();
				int    liLongitudDecimal = ldycadenaDesimal.length();
				
				// Adds zeros up to piDecimal. Example: "2.50" with 2 decimals formats as "2.5",
				// then gains one zero to become "2.50".
				for(int liAux = liLongitudDecimal; liAux < piDecimal; liAux++)
				{
					lsResult = lsResult + "0";
				}
			}
			else
			{
				// No fraction was printed. Example: "7" with 2 decimals becomes "7." and then
				// "7.00"; with 0 decimals it stays "7".
				lsResult = lsResult + (piDecimal > 0 ? "." : "");
				
				for(int liAux = 0; liAux < piDecimal; liAux++)
				{
					lsResult = lsResult + "0";
				}
			}
			
		}
		catch(Exception loEx)
		{
			// Null signals failure, and callers that parse this result will throw on it.
			lsResult = null;
		}
		
		return lsResult;
	}
	
	/**
	 * Redondea numeros 
	 * @param pdValue
	 * @param piDecimal
	 * @return
	 */
	public static String fnRound(double pdValue, int piDecimal)
	{
		// String.valueOf can produce exponent text such as "1.0E-5", which BigDecimal accepts. NaN
		// or Infinity produce text BigDecimal rejects, so the result is null.
		return Utilitario.fnRound(String.valueOf(pdValue),piDecimal);
	}
	
	public static Boolean fnValidarConectividad(Context ctx) {
		ConnectivityManager connMgr = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when the device has no active network, and the check below returns false in that
		// case.
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		} else {
			return false;
		}
	}
	
	public static void DownloadFromUrl(String imageURL, String fileName) { //this is the downloader method
		        try {

		        	// Only spaces are encoded; any other special character in the URL is passed to
		        	// URL unchanged.
		        	String lsURL = imageURL.replaceAll(" ","%20");

		            URL url = new URL(lsURL);
		            File file = new File(fileName);

		            if(file.exists())
		            {
		            	// The old file is deleted before the download starts, so if the download
		            	// then fails no file remains at that path.
		            	file.delete();
		            	
		            }
		            long startTime = System.currentTimeMillis();
		            Log.d("ImageManager", "download begining");
		            Log.d("ImageManager", "download url:" + url);
		            Log.d("ImageManager", "downloaded file name:" + fileName);
		            /* Open a connection to that URL. */
		            URLConnection ucon = url.openConnection();

		            /*
		             * Define InputStreams to read from the URLConnection.
		             */
		            InputStream is = ucon.getInputStream();
		            BufferedInputStream bis = new BufferedInputStream(is);

		            /*
		             * Read bytes to the Buffer until there is nothing more to read(-1).
		             */
		            ByteArrayBuffer baf = new ByteArrayBuffer(50);
		            // Reads one byte at a time through the buffered stream and keeps the whole
		            // response in memory until the end of the stream.
		            int current = 0;
		            while ((current = bis.read()) != -1) {
		                baf.append((byte) current);
		            }
		            bis.close();


		            /* Write the bytes read to the file. */
		            FileOutputStream fos = new FileOutputStream(file);
		            // The file is written only after the full body has arrived, in one call.
		            fos.write(baf.toByteArray());
		            fos.close();
		            // Elapsed time uses integer division, so anything under one second prints as
		            // 0.
		            Log.d("ImageManager", "download ready in"
		                            + ((System.currentTimeMillis() - startTime) / 1000)
		                            + " sec");

		        } catch (IOException e) {
		           // MalformedURLException is an IOException, so a bad URL is also only logged;
		           // the caller gets no failure signal.
		           Log.d("ImageManager", "Error: " + e);
		        }

		    }
	
	/**
	 * Copies the database file from a fixed app data path to a timestamped file in the external
	 * storage root; any IOException propagates to the caller.
	 */
	public static void BD_backup() throws IOException {
		
		// Aqui se arma el nombre del archivo
		SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy_HHmmss");
		Date date = new Date();
		// Formats the current local time with the pattern ddMMyyyy_HHmmss, so two backups made
		// within the same second get the same name and the second overwrites the first.
		String timeStamp = dateFormat.format(date);

		
		//Aqui se abre la base de datos 
		File dbFile  = new File("/data/data/com.velvabex.netgear/databases/db_netgear");
		FileInputStream  fis    = new FileInputStream(dbFile);	
		
		String directorio  = ""+ Environment.getExternalStorageDirectory();
		
		File d = new File(directorio);
		
		
		// Creates the directory only when it is missing; mkdir makes just the last level, not
		// parent folders.
		if (!d.exists())
		{
			d.mkdir();
		}
		
		
		String outFileName = directorio+"/db_netgear_"+timeStamp;

		// Open the backup file as the output stream
		OutputStream output = new FileOutputStream(outFileName);

		
		// Transfer bytes from the input file to the output file
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at the end of the file, which ends the loop; each pass writes only the
		// length bytes actually read.
		while ((length = fis.read(buffer)) > 0) {
			output.write(buffer, 0, length);
		}

		// Close the streams
		output.flush();
		output.close();
		fis.close();	
}
}
