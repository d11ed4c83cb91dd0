/*
 * Shapes Arabic and Persian text into Unicode presentation-form glyphs, reorders it for drawing,
 * maps glyphs back to base letters, caches a font and fills a WebView with styled HTML. Convert
 * looks each letter up in arrStruc and checks its neighbours against two joining sets, skipping
 * one tashkeel mark. From that it picks the isolated, initial, medial or final glyph, then merges
 * lam–alef pairs into ligatures. ConvertForDrawOnBitmap runs Convert and then ArabicReverse.
 * Shaping only works while arrStruc, theSet1, theSet2 and N_DISTINCT_CHARACTERS stay consistent
 * with each other.
 */
package com.selvetor.android.myservices2.core.manager.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.webkit.WebView;

import com.selvetor.android.myservices2.core.manager.MyServices2Manager;
import com.selvetor.android.myservices2.core.manager.controller.MyServices2Controller;

import java.io.File;

public final class ArabicSupportClass {
	/**
	 * Public and mutable; when false, Convert returns its input untouched even if the manager
	 * enables Arabic support.
	 */
	public static boolean isFarsiConversionNeeded = true;

	/**
	 * Filled lazily by GetFarsiFont and shared by every caller in the process.
	 */
	private static Typeface typeface;

	// Arabic Mandatory Ligatures.

	
	private static final String szLamAndAlef = Character.toString((char) 0xfedf) + Character.toString((char) 0xfe8e);	
	/**
	 * Lam in its medial glyph followed by alef in its final glyph, which Convert emits when lam
	 * joins on both sides; it is then replaced with szLaStick, just as szLamAndAlef (lam initial
	 * plus alef final) becomes szLa.
	 */
	private static final String szLamStickAndAlef = Character.toString((char) 0xfee0) + Character.toString((char) 0xfe8e);	

	private static final String szLa = Character.toString((char) 0xfefb);	//	0xfefb	-	ﻻ
	private static final String szLaStick = Character.toString((char) 0xfefc);	//	0xfefc	-	ﻼ
	
	private static final String szLamAndAlefWoosim = Character.toString((char) 0xe1) + Character.toString((char) 0xbb);	
	private static final String szLamStickAndAlefWoosim = Character.toString((char) 0x90) + Character.toString((char) 0xbb);	
	
	private static final String szLaWoosim = Character.toString((char) 0xd9);	
	private static final String szLaStickWoosim = Character.toString((char) 0xd9);
	
	/**
	 * Must equal the 43 entries of arrStruc, because Convert searches indices below it and also
	 * uses it as the "not found" marker.
	 */
	private static final int N_DISTINCT_CHARACTERS = 43;

	// Reverses the string but keeps runs of digits (and '/') in their original order
	private static final String ArabicReverse(String s)
	{
		// Any exception is swallowed and s is returned as it stands.
		try
		{
			String Out = "";
			s = MakeReverse(s);
			char[] chs = s.toCharArray();
			int i = 0;
			while (i < s.length())
			{
				if (chs[i] >= '0' && chs[i] <= '9')
				{
					String rev = "";
					// A run must start with a digit but may continue through '/'. For example, "ab
					// 12/5" reverses to "5/21 ba", and the run "5/21" is reversed back, giving
					// "12/5 ba".
					while (i < s.length() && ((chs[i] >= '0' && chs[i] <= '9') || chs[i] == '/'))
					{
						rev += chs[i];
						i++;
					}
					rev = MakeReverse(rev);
					Out += rev;
				}
				else
				{
					Out += chs[i];
					i++;
				}
			}
			s = Out;
		}
		catch (Exception e)
		{
		}
		return s;
	}

	/**
	 * Convert uses this to look one character past a single mark when checking neighbours.
	 */
	private static final boolean isTashkelChar(char ch1){
		
		char[] tashkelChars = {'\u0640','\u064b','\u064c','\u064d','\u064e','\u064f','\u0650','\u0651','\u0652'};
		for(int i=0;i<tashkelChars.length;i++){
			if(ch1 == tashkelChars[i]){
				return true;
			}
		}
		return false;
		
	}

	
	/**
	 * Appends chars from last to first; an empty string gives an empty result.
	 */
	private static final String MakeReverse(String In)
	{
		String Result = "";
		
		char[] chIn = new char[In.length()];
		char[] TempIn  = In.toCharArray();
				
		for (int i = In.length(); i>0; i--)
		{
			Result += TempIn[i-1];
		}	
		return Result;
	}

	
	

	
	/**
	 * Letters that join on both sides: a preceding letter from this set makes the current letter
	 * join before. The hard-coded bound 28 must track the array length.
	 */
	private static final boolean isFromTheSet1(char ch)
	{
		char[] theSet1 = {'\u062c', '\u062d', '\u062e', '\u0647', '\u0639', '\u063a', '\u0641', '\u0642', '\u062b', '\u0635', '\u0636', '\u0637', '\u0643', '\u0645', '\u0646', '\u062a', '\u0644', '\u0628', '\u064a', '\u0633', '\u0634', '\u0638', '\u067e', '\u0686', '\u06a9', '\u06af', '\u06cc', '\u0626'}; 
		
		for (int i=0; i<28; i++)
		{
			if (ch == theSet1[i]) return true;
		}
		return false;
	}

	/**
	 * Letters that join only to the letter before them, so they count as a following neighbour but
	 * never as a preceding one. The bound 14 must track the array length.
	 */
	private static final boolean isFromTheSet2(char ch)
	{
		char[] theSet2 = {'\u0627', '\u0623', '\u0625', '\u0622', '\u062f', '\u0630', '\u0631', '\u0632', '\u0648', '\u0624', '\u0629', '\u0649', '\u0698', '\u06c0'};
		
		for (int i=0; i<14; i++)
		{
			if (ch == theSet2[i]) return true;
		}
		return false;
	}

	// Maps presentation-form glyphs back to their base letters
	public static final String ConvertToRealFarsi(String In)
	{
		StringBuilder strBuilder = new StringBuilder("");
		char[] chIn = In.toCharArray();
		
		for (int i=0; i<In.length(); i++)
		{
			boolean found = false;
			for (int j=0; j<arrStruc.length; j++)
			{
				if (chIn[i] == arrStruc[j].midGlyph || chIn[i] == arrStruc[j].iniGlyph
						|| chIn[i] == arrStruc[j].endGlyph || chIn[i] == arrStruc[j].isoGlyph)
				{
					strBuilder.append(arrStruc[j].character);
					found = true;
					break;
				}
			}
			if (!found)
			{
				strBuilder.append(chIn[i]);
			}
		}
		
		String strOut = strBuilder.toString();
		// The lam–alef ligatures are not in arrStruc, so they pass through the loop unchanged and
		// are replaced here by a fixed four-character sequence.
		strOut = strOut.replace(szLa, "\u0178\u00d1\u00ff\u00df");
		return strOut.replace(szLaStick, "\u0178\u00d1\u00ff\u00df");
	}

	public static final String ConvertForDrawOnBitmap(String In)
	{
		// Shapes first and then reverses, so the result is in visual right-to-left order with
		// digit runs kept readable.
		String Out = 	ArabicReverse(Convert(In));
					
		return Out;
	}
	
	
	public static final String Convert(String In){
		// Needs an initialized controller; the manager is asked again on every call.
		MyServices2Manager myServices2Manager = MyServices2Controller.getInstance().getMyServices2Manager();
		
		if (myServices2Manager.shouldEnableArabicSupport() && isFarsiConversionNeeded)	{

			try
			{
				String Out = In;
				char[] chOut = new char[Out.length()], chIn = new char[In.length()];
	
				chOut = Out.toCharArray();
				chIn = In.toCharArray();
	
	
				
	        	for (int i=0; i<In.length(); i++){
	        		// Starts at the not-found marker; it only changes if the letter is in
	        		// arrStruc.
	        		int PlaceInStrucOfCurrentITH = N_DISTINCT_CHARACTERS;
	        		
	        		if(isArabicChar(chIn[i])){
		        		for (int k=0; k<N_DISTINCT_CHARACTERS; k++)
		        		{
		        			if (arrStruc[k].character == chIn[i])
		        			{
		        				PlaceInStrucOfCurrentITH = k;
		        				break;
		        			}
		        		}
		        		
		        		//those flags will indicate if we link After or Before this letter:
		        		
		        		boolean linkAfterMe;
	        			boolean linkBeforeMe;
		        		//handle if we are the last char to print:	
		        		char characterAfterMe;
		        		// The last character can never join after.
		        		if(i==In.length()-1){
		        			linkAfterMe = false;
		        		}else{
		        			// If a mark is itself the last character, the fallback picks the mark,
		        			// which is in neither set, so the letter does not join after. Two
		        			// marks in a row also stop joining.
		        			if(isTashkelChar(chIn[i+1]) && i<In.length()-2){
		        				characterAfterMe = chIn[i+2];
		        			}else{
		        				characterAfterMe = chIn[i+1];
		        			}
		        			if(isFromTheSet1(characterAfterMe) || isFromTheSet2(characterAfterMe)){
		        				linkAfterMe = true;
		        			}else{
		        				linkAfterMe = false;
		        			}
		        		}
		        		//now for the before link member: 
		        		char characterBeforeMe;
		        		if(i==0){
		        			linkBeforeMe = false;
		        		}else{
		        			if(isTashkelChar(chIn[i-1]) && i>1){
		        				characterBeforeMe = chIn[i-2];
		        			}else{
		        				characterBeforeMe = chIn[i-1];
		        			}
		        			// Only theSet1 counts here, because letters from theSet2 never join to
		        			// what follows them.
		        			linkBeforeMe = isFromTheSet1(characterBeforeMe);
		        		}
		        		//now we can decide which glyph should be set for that letter 
		        		if(PlaceInStrucOfCurrentITH < N_DISTINCT_CHARACTERS){
		        			if(linkBeforeMe && linkAfterMe)
			        			chOut[i] = arrStruc[PlaceInStrucOfCurrentITH].midGlyph;
			        		
			        		if(linkBeforeMe && !linkAfterMe)
			        			chOut[i] = arrStruc[PlaceInStrucOfCurrentITH].endGlyph;
			        		
			        		if(!linkBeforeMe && linkAfterMe)
			        			chOut[i] = arrStruc[PlaceInStrucOfCurrentITH].iniGlyph; 
			        		
			        		if(!linkBeforeMe && !linkAfterMe)
			        			chOut[i] = arrStruc[PlaceInStrucOfCurrentITH].isoGlyph; 
		        		}else{
		        			chOut[i] = chIn[i]; 
		        		}
		        	}else{
		        		chOut[i] = chIn[i]; 
		        	}
		        	
	        	}
	
	        	Out = "";
	        	
	        	for (int i=0; i<chOut.length; i++){
	        		Out += chOut[i];
	        	}
	        	
	        	Out = Out.replace((char)0x200C, ' ');
	
	        	Out = Out.replace(szLamAndAlef, szLa);
	        	Out = Out.replace(szLamStickAndAlef, szLaStick);
	        	
				In = Out;
			}
			catch (Exception e)
			{
				// On any failure, including a null input, the result is an empty string rather
				// than the input.
				In = "";
			}


		}
		return In;
		
	}

	/**
	 * The font is loaded from assets on the first call only; later calls ignore the context.
	 */
	public static final Typeface GetFarsiFont(Context act){
		if(typeface == null){
			typeface = Typeface.createFromAsset(act.getAssets(), "fonts/Times New Roman Bold.ttf");
		}
		
		return typeface;
	}
	
	 /**
	  * Holds one base letter with its four presentation glyphs.
	  */
	 private static final class struc 
	 	{ 
	        public char character, endGlyph, iniGlyph, midGlyph, isoGlyph; 
	        public struc(char Character, char EndGlyph, char IniGlyph, char MidGlyph, char IsoGlyph) 
	        { 
	       	 	character = Character; 
	       	 	endGlyph = EndGlyph; 
	       	 	iniGlyph = IniGlyph; 
	       	 	midGlyph = MidGlyph; 
	       	 	isoGlyph = IsoGlyph; 
	        } 
        } 
	 
		/**
		 * The constructor order is character, end, initial, medial, isolated. Letters that do not
		 * join forward repeat the end glyph as medial and the isolated glyph as initial.
		 */
		static struc arrStruc[] = new struc[] { 
		new struc('\u0630', 	'\ufeac',	'\ufeab',	'\ufeac',	'\ufeab'	), //   ذ   
		new struc('\u062f', 	'\ufeaa',	'\ufea9',	'\ufeaa',	'\ufea9'	), //   د   
		new struc('\u062c', 	'\ufe9e',	'\ufe9f',	'\ufea0',	'\ufe9d'	), //   ج   
		new struc('\u062d', 	'\ufea2',	'\ufea3',	'\ufea4',	'\ufea1'	), //   ح   
		new struc('\u062e', 	'\ufea6',	'\ufea7',	'\ufea8',	'\ufea5'	), //   خ  
		new struc('\u0647', 	'\ufeea',	'\ufeeb',	'\ufeec',	'\ufee9'	), //   ه   
		new struc('\u0639', 	'\ufeca',	'\ufecb',	'\ufecc',	'\ufec9'	), //   ع   
		new struc('\u063a', 	'\ufece',	'\ufecf',	'\ufed0',	'\ufecd'	), //   غ   
		new struc('\u0641', 	'\ufed2',	'\ufed3',	'\ufed4',	'\ufed1'	), //   ف   
		new struc('\u0642', 	'\ufed6',	'\ufed7',	'\ufed8',	'\ufed5'	), //   ق   
		new struc('\u062b', 	'\ufe9a',	'\ufe9b',	'\ufe9c',	'\ufe99'	), //   ث   
		new struc('\u0635', 	'\ufeba',	'\ufebb',	'\ufebc',	'\ufeb9'	), //   ص  
		new struc('\u0636', 	'\ufebe',	'\ufebf',	'\ufec0',	'\ufebd'	), //   ض   
		new struc('\u0637', 	'\ufec2',	'\ufec3',	'\ufec4',	'\ufec1'	), //   ط   
		new struc('\u0643', 	'\ufeda',	'\ufedb',	'\ufedc',	'\ufed9'	), //   ك   
		new struc('\u0645', 	'\ufee2',	'\ufee3',	'\ufee4',	'\ufee1'	), //   م   
		new struc('\u0646', 	'\ufee6',	'\ufee7',	'\ufee8',	'\ufee5'	), //   ن   
		new struc('\u062a', 	'\ufe96',	'\ufe97',	'\ufe98',	'\ufe95'	), //   ت   
		new struc('\u0627', 	'\ufe8e',	'\ufe8d',	'\ufe8e',	'\ufe8d'	), //   ا   
		new struc('\u0644', 	'\ufede',	'\ufedf',	'\ufee0',	'\ufedd'	), //   ل   
		new struc('\u0628', 	'\ufe90',	'\ufe91',	'\ufe92',	'\ufe8f'	), //   ب  
		new struc('\u064a', 	'\ufef2',	'\ufef3',	'\ufef4',	'\ufef1'	), //   ي   
		new struc('\u0633', 	'\ufeb2',	'\ufeb3',	'\ufeb4',	'\ufeb1'	), //   س  
		new struc('\u0634', 	'\ufeb6',	'\ufeb7',	'\ufeb8',	'\ufeb5'	), //   ش   
		new struc('\u0638', 	'\ufec6',	'\ufec7',	'\ufec8',	'\ufec5'	), //   ظ  
		new struc('\u0632', 	'\ufeb0',	'\ufeaf',	'\ufeb0',	'\ufeaf'	), //   ز   
		new struc('\u0648', 	'\ufeee',	'\ufeed',	'\ufeee',	'\ufeed'	), //   و   
		new struc('\u0629', 	'\ufe94',	'\ufe93',	'\ufe93',	'\ufe93'	), //   ة   
		new struc('\u0649', 	'\ufef0',	'\ufeef',	'\ufef0',	'\ufeef'	), //   ى   
		new struc('\u0631', 	'\ufeae',	'\ufead',	'\ufeae',	'\ufead'	), //   ر   
		new struc('\u0624', 	'\ufe86',	'\ufe85',	'\ufe86',	'\ufe85'	), //   ؤ  
		new struc('\u0621', 	'\ufe80',	'\ufe80',	'\ufe80',	'\ufe80'	), //   ء   
		new struc('\u0626', 	'\ufe8a',	'\ufe8b',	'\ufe8c',	'\ufe89'	), //   ئ   
		new struc('\u0623', 	'\ufe84',	'\ufe83',	'\ufe84',	'\ufe83'	), //   أ   
		new struc('\u0622', 	'\ufe82',	'\ufe81',	'\ufe82',	'\ufe81'	), //   آ  
		new struc('\u0625', 	'\ufe88',	'\ufe87',	'\ufe88',	'\ufe87'	), //   إ   
		new struc('\u067e', 	'\ufb57',	'\ufb58',	'\ufb59',	'\ufb56'	), //   پ   
		new struc('\u0686', 	'\ufb7b',	'\ufb7c',	'\ufb7d',	'\ufb7a'	), //   چ   
		new struc('\u0698', 	'\ufb8b',	'\ufb8a',	'\ufb8b',	'\ufb8a'	), //   ژ   
		new struc('\u06a9', 	'\ufb8f',	'\ufb90',	'\ufb91',	'\ufb8e'	), //   ک   
		new struc('\u06af', 	'\ufb93',	'\ufb94',	'\ufb95',	'\ufb92'	), //   گ   
		new struc('\u06cc', 	'\ufbfd',	'\ufef3',	'\ufef4',	'\ufbfc'	), //   ی   
		new struc('\u06c0', 	'\ufba5',	'\ufba4',	'\ufba5',	'\ufba4'	) //   ۀ  
		};
		
		private static boolean isArabicChar(char theChar) {
			if((theChar>= '\u0621' && theChar<= '\u064a') ||  theChar == '\u067e' ||theChar == '\u0686'  
				|| theChar == '\u0698' |theChar == '\u06a9' | theChar == '\u06af' || theChar == '\u06cc'  
				|| theChar == '\u06c0'){
				return true;
			}
			return false;
		}
		
		/**
		 * Loads the HTML into the WebView and, only when enableZoom is set, turns on zoom controls
		 * and requests focus.
		 */
		static public void customizeWebView(WebView webView, File cssFile, String strHtml, boolean isRtl, float fontSizePercet, boolean enableZoom) {

            // "%%s" survives this first format as "%s", which the second format then fills with
            // cssFile. The width and height are the view's measured size, so they are 0 if the
            // view has not been measured yet.
            String viewportSetting = String.format("<head><style>body {background-color:transparent;}.highlighted { background-color: #F7FE2E; }p {background-color:transparent;}</style><link rel='stylesheet' type='text/css' href='file://%%s' /><meta name='viewport' content='width=%s, height=%s, target-densityDpi=%s, minimum-scale=1, maximum-scale=2' /><script Language='JavaScript' >function getSelectedText() { var str; str = window.getSelection().toString(); JsHandler.saveSelectedText(str); };</script></head>",
                    webView.getMeasuredWidth(), webView.getMeasuredHeight()
                    , MyServices2Controller.getInstance().getDensity());
            viewportSetting = String.format(viewportSetting, cssFile);

            String html_string = "<html>" +
                    viewportSetting +
                    "<body>";
            // The float is printed with %s, so 120 becomes "font-size:120.0%". The page's
            // getSelectedText calls JsHandler, which only exists if a JavaScript interface of that
            // name has been added to this WebView.
            if (isRtl)
                html_string += String.format("<p align=\"justify\" dir=\"%s\" style=\"font-size:%s%%;\">%s</p></body></html>", "RTL",fontSizePercet, strHtml);
            else
                html_string += String.format("<p align=\"justify\" style=\"font-size:%s%%;\">%s</p></body></html>",fontSizePercet, strHtml);

            webView.loadDataWithBaseURL(null, html_string, "text/html", "utf-8",null);

            // Matches the transparent body background set in the CSS.
            webView.setBackgroundColor(0x00000000);

            if (enableZoom) {
                webView.getSettings().setBuiltInZoomControls(true);
                webView.getSettings().setSupportZoom(true);
                webView.getSettings().setUseWideViewPort(false);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.getSettings().setLightTouchEnabled(true);
                webView.requestFocus(View.FOCUS_DOWN | View.FOCUS_UP);
            }
        }

}
