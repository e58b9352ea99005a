/*
 * Static helpers for local date strings and for arithmetic on numbers held as strings. The
 * fnAddInt, fnAddDouble, fnDifDouble and fnMultiply methods replace any unparsable operand with 0
 * and log it. fnAdd, fnDif, the three-argument fnMultip and fnDiv let parse errors propagate and
 * pass their result through Utilitario.fnRound. The rounding wrappers convert fnRound's string
 * back to double, so a null result from fnRound surfaces as a NullPointerException from
 * Double.parseDouble.
 */
package com.velvabex.netgear.utils;

import android.text.format.DateFormat;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;

public class Utils {
	
	
	public static String fnObtenerFechaddmmyyyymmss()
	{
		
		String sFecha = null;
		
		Calendar c = Calendar.getInstance();
		
		Date loDate =  c.getTime();
		
		// Formats the current local time with the Android DateFormat pattern dd/MM/yyyy kk:mm:ss.
		sFecha = DateFormat.format("dd/MM/yyyy kk:mm:ss", loDate).toString();
	
		
		return sFecha;
	}

	public static String fnFechaNowYYYYMMDD()
	{
		String fecha;
		Calendar calendar = Calendar.getInstance();
        Log.v("UTILS", "fecha actual: "+DateFormat.format("yyyyMMdd", calendar.getTime()).toString());
        
        
        // Formats again instead of reusing the logged text; the value is the current local date as
        // eight digits, year then month then day.
        fecha = DateFormat.format("yyyyMMdd", calendar.getTime()).toString();
        Log.v("UTILS", "fecha nueva: "+fecha);
		return fecha;
	}
	
	
	
	public static String fnAddFecha(int piAddDias)
	{
		String fecha;
		Calendar calendar = Calendar.getInstance();
        Log.v("UTILS", "fecha actual: "+DateFormat.format("dd/MM/yyyy", calendar.getTime()).toString());
        
        // Calendar carries the change across month and year boundaries, and a negative piAddDias
        // moves back in time.
        calendar.add(Calendar.DAY_OF_YEAR, piAddDias);
        
        fecha = DateFormat.format("dd/MM/yyyy", calendar.getTime()).toString();
        Log.v("UTILS", "fecha nueva: "+fecha);
		return fecha;
	}

	public static String fnAddInt(String psn1,String psn2)
	{
		int  lin1 = 0;
		int  lin2 = 0;
		
		try
		{
			// An unparsable or null operand stays 0. Example: ("5", "x") gives "5".
			lin1 = Integer.parseInt(psn1);
		}
		catch (Exception e) {
			e.printStackTrace();
			Log.v("UTILS", "Error al convertir String a int: numero1 ->"+psn1);
		}
		
		
		try
		{
			lin2 = Integer.parseInt(psn2);
		}
		catch (Exception e) {
			e.printStackTrace();
			Log.v("UTILS", "Error al convertir String a int: numero2 ->"+psn2);
		}
		
		Log.v("UTILS", "Suma: "+String.valueOf((lin1+lin2)));
		// int addition wraps on overflow. Example: ("2147483647", "1") gives "-2147483648".
		return String.valueOf((lin1+lin2)); 
	}

	public static String fnAddDouble(String psn1,String psn2)
	{
		double  ldn1 = 0;
		double  ldn2 = 0;
		
		try
		{
			ldn1 = Double.parseDouble(psn1);
		}
		catch (Exception e) {
			e.printStackTrace();
			Log.v("UTILS", "Error al convertir String a double: numero1 ->"+psn1);
		}
		
		
		try
		{
			ldn2 = Double.parseDouble(psn2);
		}
		catch (Exception e) {
			e.printStackTrace();
			Log.v("UTILS", "Error al convertir String a double: numero2 ->"+psn2);
		}
		
		Log.v("UTILS", "Suma: "+String.valueOf((ldn1+ldn2)));
		// No rounding is applied here. Example: ("0.1", "0.2") gives "0.30000000000000004".
		return String.valueOf((ldn1+ldn2)); 
	}

	public static String fnAdd(String psn1,String psn2,int piDecimal)
	{
		// Parse errors are not caught, so bad input throws NumberFormatException instead of
		// becoming 0.
		return Utilitario.fnRound(Double.parseDouble(psn1)+Double.parseDouble(psn2),piDecimal);
	}

	public static String fnDif(String psn1,String psn2,int piDecimal)
	{
		return Utilitario.fnRound(Double.parseDouble(psn1)-Double.parseDouble(psn2),piDecimal);
	}

	public static String fnMultip(String psn1,String psn2,int piDecimal)
	{
		return Utilitario.fnRound(Double.parseDouble(psn1)*Double.parseDouble(psn2),piDecimal);
	}

	public static String fnMultip(String psn1,String psn2)
	{
		// Returns the raw product as text with no rounding or padding.
		return String.valueOf(Double.parseDouble(psn1)*Double.parseDouble(psn2));
	}	

	public static String fnDiv(String psn1,String psn2,int piDecimal)
	{
		// Dividing by "0" gives Infinity or NaN, which BigDecimal rejects inside fnRound, so the
		// result is null.
		return Utilitario.fnRound(Double.parseDouble(psn1)/Double.parseDouble(psn2),piDecimal);
	}	

	public static double fnRoundDouble(double pdNumero,int piDecimal)
	{
		String lsNumeroRedondeado = Utilitario.fnRound(pdNumero, piDecimal);
		// Turns the padded string back into a double, so trailing zeros are lost. Example: 2.5
		// with 2 decimals gives "2.50" and then 2.5.
		return Double.parseDouble(lsNumeroRedondeado);
	}
	
	
	public static double fnToDouble(String psNumero,int piDecimal)
	{
		String lsNumeroRedondeado = Utilitario.fnRound(psNumero, piDecimal);
		// Rounds from the exact text; invalid text makes fnRound return null, and
		// parseDouble(null) throws NullPointerException.
		return Double.parseDouble(lsNumeroRedondeado);
	}

	public static String fnRound(double pdMonto,int piDecimal)
	{
		return Utilitario.fnRound(pdMonto, piDecimal);
	}	
	
	
	/**
	 * Resta 2 numeros Double
	 * @param psn1
	 * @param psn2
	 * @return
	 */
	public static String fnDifDouble(String psn1,String psn2)
	{
		double  ldn1 = 0;
		double  ldn2 = 0;
		
		try
		{
			ldn1 = Double.parseDouble(psn1);
		}
		catch (Exception e) {
			e.printStackTrace();
			Log.v("UTILS", "Error al convertir String a double: numero1 ->"+psn1);
		}
		
		
		try
		{
			ldn2 = Double.parseDouble(psn2);
		}
		catch (Exception e) {
			e.printStackTrace();
			Log.v("UTILS", "Error al convertir String a double: numero2 ->"+psn2);
		}
		
		Log.v("UTILS", "Diferencia: "+String.valueOf((ldn1-ldn2)));
		// Unparsable operands count as 0, as in fnAddDouble, and the difference is returned
		// unrounded.
		return String.valueOf((ldn1-ldn2)); 
	}
	
	
	/**
	 * Multiplica 2 numeros Double
	 * @param psn1
	 * @param psn2
	 * @return
	 */
	public static String fnMultiply(String psn1,String psn2)
	{
		double  ldn1 = 0;
		double  ldn2 = 0;
		
		try
		{
			ldn1 = Double.parseDouble(psn1);
		}
		catch (Exception e) {
			e.printStackTrace();
			Log.v("UTILS", "Error al convertir String a double: numero1 ->"+psn1);
		}
		
		
		try
		{
			ldn2 = Double.parseDouble(psn2);
		}
		catch (Exception e) {
			e.printStackTrace();
			Log.v("UTILS", "Error al convertir String a double: numero2 ->"+psn2);
		}
		
		Log.v("UTILS", "Producto: "+String.valueOf(fnRedondear(ldn1*ldn2)));
		// Unlike fnMultip, the product is rounded to MAXDECIMALMONTO decimals. Example: ("1.5",
		// "1.5") gives 2.25, and ("2", "x") gives "0.0".
		return String.valueOf(fnRedondear(ldn1*ldn2)); 
	}
	
	
	/**
	 * Redondear a 2 decimales un numero
	 * @param pdMonto
	 * @return
	 */
	public static double fnRedondear(double pdMonto)
	{
		// Half-even rounding to 2 decimals. Example: 1.005 becomes "1.005", then "1" after
		// formatting, is padded to "1.00", and parses to 1.0.
		return Double.parseDouble(Utilitario.fnRound(pdMonto, Utilitario.MAXDECIMALMONTO));
	}

	
	
	/**
	 * Redondear a 2 decimales un numero
	 * @param psMonto
	 * @return
	 */
	public static double fnRedondear(String psMonto)
	{
		return Double.parseDouble(Utilitario.fnRound(psMonto, Utilitario.MAXDECIMALMONTO));
	}	
	
	
	/**
	 * Verifica si un numero es double
	 * @param psNumero
	 * @param pbLog
	 * @return
	 */
	public static boolean isDouble(String psNumero,boolean pbLog)
	{
		boolean lbResult = false;
		
		try
		{
			// Catches every Exception, so a null psNumero returns false instead of throwing.
			Double.parseDouble(psNumero);
			lbResult = true;
		}
		catch(Exception loEx)
		{
			loEx.printStackTrace();
			if(pbLog)
			{
				// Logs the exception message at error level only when pbLog is true; the verbose
				// line below is always written.
				Log.e("UTILS", loEx.getMessage());
			}
			Log.v("UTILS", "Error al convertir String a double -> "+psNumero+" "+lbResult);
			lbResult = false;
		}
		
		return lbResult; 
	}
	
	
	/**
	 * retorna un string a double
	 * @param psnumero
	 * @return
	 */
	public static double fnConvertirStringToDouble(String psnumero)
	{
		
		
		double ldresult = 0;

		try
		{
			// A failed parse leaves 0, so the caller cannot tell invalid input from a genuine "0".
			ldresult =  Double.parseDouble(psnumero);
			
		}
		catch(Exception loEx)
		{
			loEx.printStackTrace();
			
			Log.v("UTILS", "Error al convertir String a double -> "+psnumero);
			
			
		}
		
		return ldresult;
	}
	

}
