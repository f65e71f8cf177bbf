package app.units;

import java.util.Locale;

import util.AppPreferences;

/**
 * Static helpers that snap values to preferred number series and format electrical quantities with
 * SI prefixes. Each call reads the current series preference, so a settings change takes effect on
 * the next call.
 */
public class UnitFormatter
{
	/**
	 * The capacitor, inductor and resistor series are read separately from AppPreferences, so each
	 * quantity can follow its own series.
	 */
	public static double capacitorAbove(double v)
	{
		return new SeriesCalculator().capacitorAbove(AppPreferences.getInstance().getCapacitorSeries(), v);
	}	
	public static double capacitorBelow(double v)
	{
		return new SeriesCalculator().capacitorBelow(AppPreferences.getInstance().getCapacitorSeries(), v);
	}
	public static double inductorAbove(double v)
	{
		return new SeriesCalculator().inductorAbove(AppPreferences.getInstance().getInductorSeries(), v);
	}	
	public static double inductorBelow(double v)
	{
		return new SeriesCalculator().inductorBelow(AppPreferences.getInstance().getInductorSeries(), v);
	}
	public static double resistorAbove(double v)
	{
		return new SeriesCalculator().resistorAbove(AppPreferences.getInstance().getResistorSeries(), v);
	}	
	public static double resistorBelow(double v)
	{
		return new SeriesCalculator().resistorBelow(AppPreferences.getInstance().getResistorSeries(), v);
	}
	/**
	 * Returns the closer of the standard values below and above. On an exact tie the lower one
	 * wins, because the upper one is chosen only when strictly closer.
	 */
	public static double nearestCapacitor(double v)
	{
		SeriesCalculator calc = new SeriesCalculator();
		double c = calc.capacitorBelow(AppPreferences.getInstance().getCapacitorSeries(), v);
		// The value above is taken of the lower value c, not of v.
		double f = calc.capacitorAbove(AppPreferences.getInstance().getCapacitorSeries(), c);
		return Math.abs(v-c)>Math.abs(v-f) ? f : c;
	}	
	public static double nearestInductor(double v)
	{
		SeriesCalculator calc = new SeriesCalculator();
		double c = calc.inductorBelow(AppPreferences.getInstance().getInductorSeries(), v);
		double f = calc.inductorAbove(AppPreferences.getInstance().getInductorSeries(), c);
		return Math.abs(v-c)>Math.abs(v-f) ? f : c;
	}	
	public static double nearestResistor(double v)
	{
		SeriesCalculator calc = new SeriesCalculator();
		double c = calc.resistorBelow(AppPreferences.getInstance().getResistorSeries(), v);
		double f = calc.resistorAbove(AppPreferences.getInstance().getResistorSeries(), c);
		return Math.abs(v-c)>Math.abs(v-f) ? f : c;
	}
	public static String formatCurrent(double value, boolean displayUnit, int decimals) 
	{
		String formatString;
		String unit;
		String signFigsStr;
		String finalStr;

		// builds a pattern such as "%.2f" for the requested number of decimals
		signFigsStr = "%%.%df";
		// decimals is a count of decimals, not of significant figures: 2 gives "%.2f", so 0.0025
		// A prints "2.50 mA". It must not be negative, because "%.-1f" is not a valid pattern and
		// the later format throws.
		formatString = String.format(signFigsStr, decimals);

		unit = "A";

		// Magnitudes under 1e-6, zero included, use three-decimal scientific notation. They ignore
		// decimals and keep the base unit: 0 gives "0.000e+00 A".
		if(Math.abs(value) < 1e-6)
		{
			formatString = String.format(Locale.getDefault(),"%.3e",value);
		}
		else if(Math.abs(value) < 1e-3)
		{
			// Comparisons use Math.abs, so -0.0005 A scales to "-500.00 uA" with two decimals.
			value *= 1e6;
			formatString = String.format(Locale.getDefault(),formatString,value);
			unit = "uA";
		}
		else if(Math.abs(value) < 1.0)
		{
			value *= 1e3;
			formatString = String.format(Locale.getDefault(),formatString,value);
			unit = "mA";
		}
		else
		{
			// From 1 A upward no prefix is applied, however large the value.
			formatString = String.format(Locale.getDefault(), formatString, value);
		}

		if(displayUnit)
		{
			finalStr = String.format(Locale.getDefault(), "%s %s", formatString, unit);
		}
		else
		{
			finalStr = formatString;
		}
		return finalStr;
	}
	public static String formatVoltage(double value, boolean displayUnit, int decimals) 
	{
		String formatString;
		String unit;
		String signFigsStr;
		String finalStr;

		// builds a pattern such as "%.2f" for the requested number of decimals
		signFigsStr = "%%.%df";
		formatString = String.format(signFigsStr, decimals);

		unit = "V";

		// Same ranges as formatCurrent: scientific notation below 1e-6 V, then uV, mV and V.
		if(Math.abs(value) < 1e-6)
		{
			formatString = String.format(Locale.getDefault(),"%.3e",value);
		}
		else if(Math.abs(value) < 1e-3)
		{
			value *= 1e6;
			formatString = String.format(Locale.getDefault(),formatString,value);
			unit = "uV";
		}
		else if(Math.abs(value) < 1.0)
		{
			value *= 1e3;
			formatString = String.format(Locale.getDefault(),formatString,value);
			unit = "mV";
		}
		else
		{
			formatString = String.format(Locale.getDefault(), formatString, value);
		}

		if(displayUnit)
		{
			finalStr = String.format(Locale.getDefault(), "%s %s", formatString, unit);
		}
		else
		{
			finalStr = formatString;
		}
		return finalStr;
	}
	public static String formatResistance(double rvalue, boolean displayUnit, int decimals) 
	{
		String formatString;
		String unit;
		String signFigsStr;
		String finalStr = "";
		double value = rvalue;
		// builds a pattern such as "%.2f" for the requested number of decimals
		signFigsStr = "%%.%df";
		formatString = String.format(signFigsStr, decimals);
		unit = "";
		// With the resistor series set to e24, the fixed forms show one decimal below 10 and none
		// above. Any other series shows two decimals below 10, one below 100 and none above. 4700
		// gives "4.7 kΩ" under e24 and "4.70 kΩ" otherwise.
		if(AppPreferences.getInstance().getResistorSeries()== AppPreferences.ESeriesValue.e24)
		{
			// There is no Math.abs here, so zero and negative resistances stay in the ohm range.
			if (value < 1e3) 
			{
				// Even with displayUnit false, the fixed-precision strings still carry the unit
				// symbol. The flag only chooses decimals over the fixed precision.
				if (displayUnit) 
				{
					unit = "\u03a9";
					finalStr = String.format(formatString, value) + " " + unit;
				} 
				else 
				{
					if (value < 10)
						finalStr = String.format("%.1f \u03a9", value);
					else
						finalStr = String.format("%.0f \u03a9", value);
				}
			} 
			else if (value < 1e6) 
			{
				if (displayUnit) 
				{
					value /= 1e3;
					unit = "k\u03a9";
					finalStr = String.format(formatString, value) + " " + unit;
				} 
				else 
				{
					value /= 1e3;
					if (value < 10)
						finalStr = String.format("%.1f k\u03a9", value);
					else
						finalStr = String.format("%.0f k\u03a9", value);
				}
			} 
			else if (value < 1e9) 
			{
				if (displayUnit) 
				{
					value /= 1e6;
					unit = "M\u03a9";
					finalStr = String.format(formatString, value) + " " + unit;
				} 
				else 
				{
					value /= 1e6;
					if (value < 10)
						finalStr = String.format("%.1f M\u03a9", value);
					else
						finalStr = String.format("%.0f M\u03a9", value);
				}
			}
			else
			{
				// Everything from 1e9 up is shown in GΩ, so 5e12 gives "5000 GΩ" in the fixed
				// form.
				if (displayUnit) 
				{
					value /= 1e9;
					unit = "G\u03a9";
					finalStr = String.format(formatString, value) + " " + unit;
				} 
				else 
				{
					value /= 1e9;
					if (value < 10)
						finalStr = String.format("%.1f G\u03a9", value);
					else
						finalStr = String.format("%.0f G\u03a9", value);
				}
				
			}
		}
		else
		{
			if (value < 1e3) 
			{
				if (displayUnit) 
				{
					unit = "\u03a9";
					finalStr = String.format(formatString, value) + " " + unit;
				} else 
				{
					if (value < 10)
						finalStr = String.format("%.2f \u03a9", value);
					else if (value < 100)
						finalStr = String.format("%.1f \u03a9", value);
					else
						finalStr = String.format("%.0f \u03a9", value);
				}
			} 
			else if (value < 1e6) 
			{
				if (displayUnit) 
				{
					value /= 1e3;
					unit = "k\u03a9";
					finalStr = String.format(formatString, value) + " " + unit;
				} 
				else 
				{
					value /= 1e3;
					if (value < 10)
						finalStr = String.format("%.2f k\u03a9", value);
					else if (value < 100)
						finalStr = String.format("%.1f k\u03a9", value);
					else
						finalStr = String.format("%.0f k\u03a9", value);
				}
			} 
			else if (value < 1e9) 
			{
				if (displayUnit) 
				{
					value /= 1e6;
					unit = "M\u03a9";
					finalStr = String.format(formatString, value) + " " + unit;
				} 
				else 
				{
					value /= 1e6;
					if (value < 10)
						finalStr = String.format("%.2f M\u03a9", value);
					else if (value < 100)
						finalStr = String.format("%.1f M\u03a9", value);
					else
						finalStr = String.format("%.0f M\u03a9", value);
				}
			}
			else
			{
				if (displayUnit) 
				{
					value /= 1e9;
					unit = "G\u03a9";
					finalStr = String.format(formatString, value) + " " + unit;
				} 
				else 
				{
					value /= 1e9;
					if (value < 10)
						finalStr = String.format("%.2f G\u03a9", value);
					else if (value < 100)
						finalStr = String.format("%.1f G\u03a9", value);
					else
						finalStr = String.format("%.0f G\u03a9", value);
				}
				
			}
		}
		return finalStr;
	}
	public static String formatInductance(double value, boolean displayUnit, int decimals) 
	{
		String formatString;
		String unit;
		String signFigsStr;
		String finalStr = "";

		// builds a pattern such as "%.2f" for the requested number of decimals
		signFigsStr = "%%.%df";
		formatString = String.format(signFigsStr, decimals);

		unit = "";
		// Only nH, uH and mH are used. 2 H prints as "2000 mH" in the fixed form, and anything
		// below 1e-6, zero included, is shown in nH.
		if (value < 1e-6) 
		{
			if (displayUnit) 
			{
				value *= 1e9;
				unit = "nH";
				finalStr = String.format(formatString, value) + " " + unit;
			} 
			else 
			{
				value *= 1e9;
				if (value < 10)
					finalStr = String.format("%.1f nH", value);
				else
					finalStr = String.format("%.0f nH", value);
			}
		} 
		else if (value < 1e-3) 
		{
			if (displayUnit) 
			{
				value *= 1e6;
				unit = "uH";
				finalStr = String.format(formatString, value) + " " + unit;
			} 
			else 
			{
				value *= 1e6;
				if (value < 10)
					finalStr = String.format("%.1f uH", value);
				else
					finalStr = String.format("%.0f uH", value);
			}
		} 
		else
		{
			if (displayUnit) 
			{
				value *= 1e3;
				unit = "mH";
				finalStr = String.format(formatString, value) + " " + unit;
			} 
			else 
			{
				value *= 1e3;
				if (value < 10)
					finalStr = String.format("%.1f mH", value);
				else
					finalStr = String.format("%.0f mH", value);
			}
			
		}
		return finalStr;
	}
	public static String formatCapacitance(double value, boolean displayUnit, int decimals) 
	{
		String formatString;
		String unit;
		String signFigsStr;
		String finalStr;

		// builds a pattern such as "%.2f" for the requested number of decimals
		signFigsStr = "%%.%df";
		formatString = String.format(signFigsStr, decimals);

		unit = "";
		// Below 1e-9, zero and negatives included, everything is shown in pF. 4.7e-11 gives "47
		// pF" in the fixed form.
		if (value < 1e-9) 
		{
			if (displayUnit) 
			{
				value *= 1e12;
				unit = "pF";
				finalStr = String.format(formatString, value) + " " + unit;
			} 
			else 
			{
				value *= 1e12;
				if (value < 10)
					finalStr = String.format("%.1f pF", value);
				else
					finalStr = String.format("%.0f pF", value);
			}
		} 
		else if (value < 1e-6) 
		{
			if (displayUnit) 
			{
				value *= 1e9;
				unit = "nF";
				finalStr = String.format(formatString, value) + " " + unit;
			} 
			else 
			{
				value *= 1e9;
				if (value < 10)
					finalStr = String.format("%.1f nF", value);
				else
					finalStr = String.format("%.0f nF", value);
			}
		} 
		else if (value < 1e-3) 
		{
			if (displayUnit) 
			{
				value *= 1e6;
				unit = "uF";
				finalStr = String.format(formatString, value) + " " + unit;
			} 
			else 
			{
				value *= 1e6;
				if (value < 10)
					finalStr = String.format("%.1f uF", value);
				else
					finalStr = String.format("%.0f uF", value);
			}
		} 
		else if (value < 1.0) 
		{
			if (displayUnit) 
			{
				value *= 1e3;
				unit = "mF";
				finalStr = String.format(formatString, value) + " " + unit;
			} 
			else 
			{
				value *= 1e3;
				if (value < 10)
					finalStr = String.format("%.1f mF", value);
				else
					finalStr = String.format("%.0f mF", value);
			}
		} 
		else 
		{
			if (displayUnit) 
			{
				unit = "F";
				finalStr = String.format(formatString, value) + " " + unit;
			} 
			else 
			{
				if (value < 10)
					finalStr = String.format("%.1f F", value);
				else
					finalStr = String.format("%.0f F", value);
			}
		}
		return finalStr;
	}
	
	/**
	 * Unlike the other fixed forms, the unit is appended only when displayUnit is true, and
	 * decimals always applies. 0.25 W with 1 gives "250.0 mW".
	 */
	public static String formatPower(double value, boolean displayUnit, int decimals) 
	{
		String formatString;
		String unit;
		String signFigsStr;
		String finalStr = "";
		// builds a pattern such as "%.2f" for the requested number of decimals
		signFigsStr = "%%.%df";
		formatString = String.format(signFigsStr, decimals);
		unit = "";
		// Magnitudes under 1e-3, zero included, are shown in uW. There is no scientific fallback
		// as in formatCurrent.
		if (Math.abs(value) < 1e-3) 
		{
			value *= 1e6;
			unit = "uW";
			finalStr = String.format(Locale.getDefault(),formatString, value);
		} 
		else if(Math.abs(value) < 1.0)
		{
			value *= 1e3;
			unit = "mW";
			finalStr = String.format(Locale.getDefault(),formatString, value);
		}
		else
		{
			unit = "W";
			finalStr = String.format(Locale.getDefault(),formatString, value);
		}
		if (displayUnit) 
		{
			finalStr = String.format(Locale.getDefault(), "%s %s", finalStr, unit);
		}
		return finalStr;
	}	
	
	/**
	 * Ignores the series preference and always appends the unit, formatting every range with
	 * decimals decimals.
	 */
	public static String formatResistanceLocalized(double rvalue, int decimals) 
	{
		String formatString;
		String unit;
		String signFigsStr;
		String finalStr = "";
		double value = rvalue;
		// builds a pattern such as "%.2f" for the requested number of decimals
		signFigsStr = "%%.%df";
		formatString = String.format(signFigsStr, decimals);
		unit = "";

		if (value < 1e3) 
		{
				unit = "\u03a9";
				finalStr = String.format(formatString, value) + " " + unit;
		} 
		else if (value < 1e6) 
		{
				value /= 1e3;
				unit = "k\u03a9";
				finalStr = String.format(formatString, value) + " " + unit;
		} 
		else if (value < 1e9) 
		{
				value /= 1e6;
				unit = "M\u03a9";
				finalStr = String.format(formatString, value) + " " + unit;
		}
		else
		{
				value /= 1e9;
				unit = "G\u03a9";
				finalStr = String.format(formatString, value) + " " + unit;
		}
		return finalStr;
	}
	
	/**
	 * Covers pH through H, which is wider than formatInductance, whose ranges run only from nH to
	 * mH.
	 */
	public static String formatInductanceLocalized(double value, int decimals) 
	{
		String formatString;
		String unit;
		String signFigsStr;
		String finalStr = "";

		// builds a pattern such as "%.2f" for the requested number of decimals
		signFigsStr = "%%.%df";
		formatString = String.format(Locale.getDefault(), signFigsStr, decimals);

		unit = "";
		if (value < 1e-9) 
		{
			value *= 1e12;
			unit = "pH";
			finalStr = String.format(Locale.getDefault(),formatString, value) + " " + unit;
		} 
		else if (value < 1e-6) 
		{
			value *= 1e9;
			unit = "nH";
			finalStr = String.format(Locale.getDefault(),formatString, value) + " " + unit;
		} 
		else if (value < 1e-3) 
		{
			value *= 1e6;
			unit = "uH";
			finalStr = String.format(Locale.getDefault(),formatString, value) + " " + unit;
		} 
		else if (value < 1.0)
		{
			value *= 1e3;
			unit = "mH";
			finalStr = String.format(Locale.getDefault(),formatString, value) + " " + unit;
		}
		else
		{
			unit = "H";
			finalStr = String.format(Locale.getDefault(),formatString, value) + " " + unit;
		}
		return finalStr;
	}
	
	/**
	 * Same ranges as formatCapacitance, but always with decimals decimals and the unit
	 * appended.
	 */
	public static String formatCapacitanceLocalized(double value, int decimals) 
	{
		String formatString;
		String unit;
		String signFigsStr;
		String finalStr;

		// builds a pattern such as "%.2f" for the requested number of decimals
		signFigsStr = "%%.%df";
		formatString = String.format(Locale.getDefault(), signFigsStr, decimals);

		unit = "";
		if (value < 1e-9) 
		{
			value *= 1e12;
			unit = "pF";
			finalStr = String.format(Locale.getDefault(), formatString, value) + " " + unit;
		} 
		else if (value < 1e-6) 
		{
			value *= 1e9;
			unit = "nF";
			finalStr = String.format(Locale.getDefault(), formatString, value) + " " + unit;
		} 
		else if (value < 1e-3) 
		{
			value *= 1e6;
			unit = "uF";
			finalStr = String.format(Locale.getDefault(), formatString, value) + " " + unit;
		} 
		else if (value < 1.0) 
		{
			value *= 1e3;
			unit = "mF";
			finalStr = String.format(Locale.getDefault(), formatString, value) + " " + unit;
		} 
		else 
		{
			unit = "F";
			finalStr = String.format(Locale.getDefault(), formatString, value) + " " + unit;
		}
		return finalStr;
	}
}
