package com.brivovio.clickplanner;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class MainActivity extends android.support.v7.app.c {

	/**
	 * This value is the suffix of every preference key written by saveSlotSettings.
	 */
	public static int selectedIndex;
	/**
	 * Slots are numbered 0 through 30. Each slot has a button, a label and an icon.
	 */
	private static Button slotButton0, slotButton1, slotButton2,
	slotButton3, slotButton4, slotButton5, slotButton6, slotButton7,
	slotButton8, slotButton9, slotButton10, slotButton11,
	slotButton12, slotButton13, slotButton14, slotButton15, slotButton16,
	slotButton17, slotButton18, slotButton19, slotButton20, slotButton21,
	slotButton22, slotButton23, slotButton24, slotButton25, slotButton26,
	slotButton27, slotButton28, slotButton29, slotButton30;
	private static TextView slotLabel0, slotLabel1, slotLabel2,
	slotLabel3, slotLabel4, slotLabel5, slotLabel6, slotLabel7, slotLabel8,
	slotLabel9, slotLabel10, slotLabel11, slotLabel12, slotLabel13,
	slotLabel14, slotLabel15, slotLabel16, slotLabel17, slotLabel18,
	slotLabel19, slotLabel20, slotLabel21, slotLabel22, slotLabel23,
	slotLabel24, slotLabel25, slotLabel26, slotLabel27, slotLabel28,
	slotLabel29, slotLabel30;
	private static EditText speedInput;
	private static EditText repeatCountInput;
	private static EditText repeatSecInput;
	private static EditText repeatTimeInput;
	private static EditText titleInput;
	private static ImageButton slotIcon0, slotIcon1,
	slotIcon2, slotIcon3, slotIcon4, slotIcon5, slotIcon6,
	slotIcon7, slotIcon8, slotIcon9, slotIcon10, slotIcon11,
	slotIcon12, slotIcon13, slotIcon14, slotIcon15, slotIcon16,
	slotIcon17, slotIcon18, slotIcon19, slotIcon20, slotIcon21,
	slotIcon22, slotIcon23, slotIcon24, slotIcon25, slotIcon26,
	slotIcon27, slotIcon28, slotIcon29, slotIcon30;

	private AlertDialog.Builder dialogBuilder;

	private String dialogTitle;
	private String dialogMessage;

	public static int speed;
	public static long repeatCount;
	public static long repeatTime;
	public static long repeatSec;
	public static boolean isRunning;
	public static boolean dateChecked;
	public static String slotTitle;
	public static SharedPreferences prefs;
	public static SharedPreferences.Editor prefsEditor;

	public static String appCommentDate;
	public static String currentDateText;

	public static float density, scale, scaleX;

	public static String lastLabel;
	public static int loopCount;
	public static int clickCount;

	/**
	 * These fields are static, so they outlive this activity instance. isRunning is reset here
	 * before the overlay views are hidden.
	 */
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		isRunning = false;
		hideOverlayViews();
	}

	/**
	 * Every slot widget from 0 through 30 must already be assigned, or this throws
	 * NullPointerException on the first unassigned one.
	 */
	public void applyTheme()
	{
		/* set font color */
		slotButton0.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton1.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton2.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton3.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton4.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton5.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton6.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton7.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton8.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton9.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton10.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton11.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton12.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton13.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton14.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton15.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton16.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton17.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton18.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton19.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton20.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton21.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton22.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton23.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton24.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton25.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton26.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton27.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton28.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton29.setTextColor(getResources().getColor(R.color.TextColor));
		slotButton30.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel0.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel1.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel2.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel3.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel4.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel5.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel6.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel7.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel8.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel9.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel10.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel11.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel12.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel13.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel14.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel15.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel16.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel17.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel18.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel19.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel20.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel21.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel22.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel23.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel24.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel25.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel26.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel27.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel28.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel29.setTextColor(getResources().getColor(R.color.TextColor));
		slotLabel30.setTextColor(getResources().getColor(R.color.TextColor));

		/* set background color */
		slotButton0.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton1.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton2.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton3.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton4.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton5.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton6.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton7.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton8.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton9.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton10.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton11.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton12.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton13.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton14.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton15.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton16.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton17.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton18.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton19.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton20.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton21.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton22.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton23.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton24.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton25.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton26.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton27.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton28.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton29.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotButton30.setBackgroundColor(getResources().getColor(R.color.bg_gray));

		slotIcon0.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon1.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon2.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon3.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon4.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon5.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon6.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon7.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon8.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon9.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon10.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon11.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon12.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon13.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon14.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon15.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon16.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon17.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon18.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon19.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon20.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon21.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon22.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon23.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon24.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon25.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon26.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon27.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon28.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon29.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		slotIcon30.setBackgroundColor(getResources().getColor(R.color.bg_gray));
	}

	public void saveSlotSettings()
	{
		// Only an exactly empty field maps to 0. Any other text is trimmed and must parse as a
		// number; otherwise parseInt or parseLong throws NumberFormatException before anything is
		// stored.
		if(speedInput.getText().toString().equals(""))
		{
			this.speed = 0;
		}
		else
		{
			this.speed = Integer.parseInt(speedInput.getText().toString().trim());	
		}

		if(repeatCountInput.getText().toString().equals(""))
		{
			this.repeatCount = 0;
		}
		else
		{
			this.repeatCount = Long.parseLong(repeatCountInput.getText().toString().trim());	
		}

		if(repeatTimeInput.getText().toString().equals(""))
		{
			this.repeatTime = 0;
		}
		else
		{
			this.repeatTime = Long.parseLong(repeatTimeInput.getText().toString().trim());	
		}

		if(repeatSecInput.getText().toString().equals(""))
		{
			this.repeatSec = 0;
		}
		else
		{
			this.repeatSec = Long.parseLong(repeatSecInput.getText().toString().trim());	
		}

		if(titleInput.getText().toString().equals(""))
		{
			this.slotTitle = "";
		}
		else
		{
			this.slotTitle = titleInput.getText().toString().trim();	
		}

		// Keys are a prefix plus the slot index, so slot 3 uses S3, RR3, RT3, RS3 and T3. Code
		// that reads these values must use the same prefixes.
		prefsEditor.putInt("S"+this.selectedIndex, this.speed);
		prefsEditor.putLong("RR"+this.selectedIndex, this.repeatCount);
		prefsEditor.putLong("RT"+this.selectedIndex, this.repeatTime);
		prefsEditor.putLong("RS"+this.selectedIndex, this.repeatSec);
		prefsEditor.putString("T"+this.selectedIndex, this.slotTitle);
		// commit writes synchronously on the calling thread. Its boolean result is ignored.
		prefsEditor.commit();
	}

	public long daysBetween(String startDate, String endDate)
	{
		long result = 0;

		try 
		{
			// The locale is fixed so that month abbreviations parse the same way whatever the
			// device language is. Unparseable input returns 0 rather than throwing.
			SimpleDateFormat sdf = new SimpleDateFormat("dd.MMM.yyyy HH:mm:ss", new Locale("en", "US"));
			Date start = sdf.parse(startDate);
			Date end = sdf.parse(endDate);

            // Start minus end, so the result is positive only when startDate is later than
            // endDate. toDays truncates toward zero: a 47-hour gap gives 1, and a 23-hour gap
            // gives 0.
            long diff = start.getTime() - end.getTime();
            result = TimeUnit.MILLISECONDS.toDays(diff);
		} 
		catch (ParseException e) 
		{
		}		

		return result;
	}

	/**
	 * doInBackground runs off the UI thread. onPostExecute runs on the UI thread, which is why the
	 * dialog is built from there.
	 */
	private class LoadTask extends AsyncTask
	{
		@Override
		protected Object doInBackground(Object[] params)
		{
			return fetchLatestVersion((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) 
		{
			checkVersion((String) result);
		}

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
		}

		protected String fetchLatestVersion(String... params)
		{
			// Returns null when the request throws. The params argument is not read.
			String version = null;
			try
			{
				Document doc = Jsoup.a(getResources().getString(R.string.app_url)+"&hl=en")
						.a(30000)
						.b("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
						.c("http://www.google.com")
						.a();

				if(doc != null)
				{
					for(Element elements : doc.b("Current Version"))
					{
						if(elements.n() != null)
						{
							for(Element date : elements.n())
							{
								dialogTitle = date.r();
							}
						}
					}
				}
				// Holds the last value written in the loops above. If nothing matched, it keeps
				// whatever dialogTitle held before, which starts out null.
				version = dialogTitle;
			}
			catch(Exception e)
			{
				dialogTitle = null;
			}		
			return version;
		}

		protected void checkVersion(String result)
		{
			// Runs only when dialogTitle is non-null, and a failed fetch sets it to null, so
			// nothing happens after an exception. dialogTitle is shared state: it holds the
			// fetched version and also acts as the success flag.
			if(dialogTitle != null)
			{
				dialogTitle = result;

				try
				{
					PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
					dialogMessage = pi.versionName;
				}
				catch (PackageManager.NameNotFoundException e1)
				{
					// If the package lookup fails, the installed version is set equal to the
					// fetched one, so no update prompt appears.
					dialogMessage = dialogTitle;
				}

				// Exact string comparison, so any difference in the versions shows the prompt. The
				// dialog cannot be cancelled, so its only exit is the button, which opens app_url
				// and finishes this activity. dialogBuilder must be non-null before this runs.
				if(!dialogMessage.equals(dialogTitle))
				{
					dialogBuilder.setMessage(getResources().getString(R.string.version_update))           
					.setCancelable(false)
					.setPositiveButton(getResources().getString(R.string.go_update), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int id)
						{
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(getResources().getString(R.string.app_url)));
							startActivity(intent);
							finish();
						}
					});

					AlertDialog alert = dialogBuilder.create();
					alert.setTitle(getResources().getString(R.string.checkbox));
					alert.show();
				}
				else
				{
					// Reached only when the versions match. Both strings must use the daysBetween
					// format. If either fails to parse, the result is 0 and dateChecked is left as
					// it was. This class only ever sets dateChecked to true.
					if(daysBetween(currentDateText, appCommentDate) > 31)
					{
						dateChecked = true;
					}
				}

				// Inside this inner class, super refers to AsyncTask, and it is called only on the
				// non-null path.
				super.onPostExecute(result);
			}
		}
	}
}
