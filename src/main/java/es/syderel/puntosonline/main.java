/*
 * Runs the app's single Android activity on the B4A runtime. The Android lifecycle callbacks relay
 * into a process-wide BA object, which raises events such as activity_create, activity_resume and
 * activity_keypress into the static subs further down. On create, the code checks local SQLite
 * tables for a registration that belongs to this device. With no valid registration it shows a
 * sign-up form: the user's mobile number and NIF are sent with a salted SHA-1 hash, and the client
 * and pharmacy records that come back are stored locally and subscribed to messaging topics. A
 * registered device instead gets a WebView page whose URL carries its pharmacy and card strings
 * plus a hash of them. Links in that page that carry marker parameters are handed to the browser,
 * maps, or other apps, and _accionparams holds the inputs for an optional follow-up action.
 */
package es.syderel.puntosonline;

import adr.stringfunctions.stringfunctions;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.agraham.encryption.CipherWrapper;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.WebViewWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * B4A activity class whose static subs share state through the static fields and through
 * mostCurrent.
 */
public class main extends Activity implements B4AActivity{
	/**
	 * Instance now in the foreground. It is set in onCreate and onResume and cleared in onPause,
	 * and every static sub reads views through it, so those subs need a live instance.
	 */
	public static main mostCurrent;
	/**
	 * Becomes true once WaitForLayout sees a non-zero layout width. onCreate resets it to false so
	 * each new instance waits again.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only for the first activity_create raised in this process; it is passed to that sub as
	 * FirstTime and then cleared.
	 */
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so the four process-global initialisers run once per
     * process, not once per activity instance.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide BA, created by the first onCreate and kept across activity instances; events
	 * are raised through it.
	 */
	public static BA processBA;
	/**
	 * Per-instance BA bound to this layout. It stays null until afterFirstLayout runs, and
	 * onResume relies on that.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that was paused without finishing. A later onCreate finishes
     * it so only one instance stays alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Cached answers from subExists, left null until the first key event asks for them.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public static stringfunctions _stringutils = null;
public static String _apptitle = "";
public static CanvasWrapper.BitmapWrapper _iconbitmap = null;
public static String _appbaseurl = "";
public static String _webbaseurl = "";
/**
 * activity_resume queues AccionTrasMensaje only when this holds 7, and then sets it to 1, so each
 * setting of 7 produces one run.
 */
public static int _resumeaction = 0;
public static String _devicetablename = "";
public static String _devicedbname = "";
public static String _farmaciastablename = "";
public static String _farmaciasdbname = "";
public static String _movilnumber = "";
public static String _nifnumber = "";
public static String _shanifvalue = "";
public static String _sessionparam = "";
/**
 * Number of client records the server reported in the last identification. Zero sends the user
 * back to the login form.
 */
public static int _clientcount = 0;
/**
 * Sixteen action parameters. Slots 0 and 1 name the pharmacy and card, slot 2 a menu option, slot
 * 3 another action code, and slots 4 and 5 a URL and title. AccionTrasMensaje blanks all sixteen
 * when it ends.
 */
public static String[] _accionparams = null;
/**
 * Static loop counter shared by _process_globals and AccionTrasMensaje. It ends at 16 after each
 * full pass.
 */
public static int _loopindex = 0;
/**
 * Screen in use: 0 after create, 1 for the main web screen and 3 for the multiple browser.
 * Back-key handling depends on it.
 */
public static int _currentscreen = 0;
public Common __c = null;
public PanelWrapper _panelmovil = null;
public EditTextWrapper _edittextmovil = null;
public PanelWrapper _panelnif = null;
public EditTextWrapper _edittextnif = null;
public ImageViewWrapper _imageviewbuttonaceptar = null;
public PanelWrapper _panelbutton = null;
public ColorDrawable _colordarkpurple = null;
public ColorDrawable _colorpurple = null;
public ColorDrawable _colorlightpurple = null;
public ColorDrawable _coloryellow = null;
public ColorDrawable _colorgreen = null;
public ColorDrawable _colorgray = null;
public LabelWrapper _labeltitulonavegadormultiple = null;
public WebViewWrapper _webviewmultiple = null;
public ImageViewWrapper _imageviewbaseidentificacion = null;
public ImageViewWrapper _imageviewlogo = null;
public ImageViewWrapper _imageviewusuarioidentificacion = null;
public ImageViewWrapper _imageviewnifidentificacion = null;
public WebViewWrapper _webviewseleccionfarmacias = null;
public PanelWrapper _panelbaseidentificacion = null;
public firebasemessaging _firebasemessaging = null;
public starter _starter = null;
public httputils2service _httputils2service = null;

/**
 * Reports true exactly while some instance is between onCreate/onResume and onPause.
 */
public static boolean isAnyActivityVisible() {
    boolean vis = false;
vis = vis | (main.mostCurrent != null);
return vis;}
/**
 * Runs the initialisers of this module, then of the three service modules, and wraps any checked
 * exception in a RuntimeException.
 */
public static void initializeProcessGlobals() {
    
    if (main.processGlobalsRun == false) {
	    main.processGlobalsRun = true;
		try {
		        main._process_globals();
firebasemessaging._process_globals();
starter._process_globals();
httputils2service._process_globals();

		
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
    }
}
public static Class<?> getObject() {
    return main.class;
}
@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
        // The first creation in the process builds processBA, loads the event subs by reflection
        // and records the display density for layout scaling.
        if (processBA == null) {
		    processBA = new BA(getApplicationContext(), null, null, "es.syderel.puntosonline", "es.syderel.puntosonline.main");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			// A paused instance left over from earlier is finished here, unless it is this same
			// object.
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        // Kept paused until afterFirstLayout raises resume, so events raised before the views
        // exist are not delivered as if the activity were running.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		if (!includeTitle) {
        	this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        }
		
// Drops the link to the previous instance's BA until afterFirstLayout stores the new one.
processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // Layout polling is posted 5 ms later only when startFromActivity returns true; otherwise
        // this method posts nothing itself.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the layout has a real width, then pins its params to the measured
	 * pixel size before handing control to afterFirstLayout.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			// Stops when a previous run already finished, or when the instance has been paused
			// away.
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the per-instance BA and wrapper, runs both global initialisers, then raises
	 * activity_create followed by activity_resume.
	 */
	private void afterFirstLayout() {
        // A newer instance may have replaced this one while layout polling was running.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "es.syderel.puntosonline", "es.syderel.puntosonline.main");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // View ids restart from zero for this instance's views.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "es.syderel.puntosonline.main", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals must exist before _globals and activity_create read them.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may take long enough for a newer instance to take over, so mostCurrent
		// is checked again before resume is raised.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called by reflection on API 11 and later, so menu items added
        // during create get built.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
	}
	/**
	 * Collects the menu items that the create sub adds; onCreateOptionsMenu turns them into real
	 * items.
	 */
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * A hook may take over menu creation. Otherwise each stored item becomes a MenuItem with an
	 * optional icon and a click listener.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // Enables the action bar home button only when a sub handles its click.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } 
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // Passes 1 to setShowAsAction, which is SHOW_AS_ACTION_IF_ROOM, for items
				        // flagged for the bar.
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			// The event name is lower-cased with BA's locale, so a click raises "<name>_click".
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	} 
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // The home button raises activity_actionbarhomeclick and consumes the event; other items fall
    // through to the default handling.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // The hook runs, but the menu is always reported as ready.
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The focus event is raised only when a sub for it exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises the stored click event, passing the item's title as the sender.
	 */
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hook that returns true consumes the key before any B4A handling.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
        	// On API 18 and later the back key is posted to run after this callback and reported
        	// as consumed at once. Other keys run inline.
        	if (keyCode == KeyCodes.KEYCODE_BACK &&
        			Build.VERSION.SDK_INT >= 18) {
        		HandleKeyDelayed hke = new HandleKeyDelayed();
        		hke.kc = keyCode;
        		BA.handler.post(hke);
        		return true;
        	}
        	else if (new HandleKeyDelayed().runDirectly(keyCode)) {
                return true;
        	}
        }
        return super.onKeyDown(keyCode, event);
	}
    /**
     * Raises activity_keypress either inline or later through the handler, keeping the key code in
     * kc for the posted case.
     */
    private class HandleKeyDelayed implements Runnable {
    	int kc;
		@Override
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			// A null or true result consumes the key. A false result on back finishes the
			// activity, and on other keys it falls through. _activity_keypress always returns
			// true, so back never finishes the activity this way.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true)
                return true;
            else if (keyCode == KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		}
    	
    }
@Override
 public boolean onKeyUp(int keyCode, KeyEvent event) {
    // Same order as onKeyDown: hook first, then activity_keyup if that sub exists, where a null or
    // true result consumes the key.
    if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
        return true;
    if (onKeyUpSubExist == null)
        onKeyUpSubExist = processBA.subExists("activity_keyup");
	if (onKeyUpSubExist) {
		Boolean res = (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
		if (res == null || res == true)
            return true;  
	}
	return super.onKeyUp(keyCode, event);
}
 @Override
 public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Stores the new intent so later getIntent calls return it rather than the launch intent.
    this.setIntent(intent);
    processBA.runHook("onnewintent", this, new Object[] {intent});
 }
    @Override 
	 public void onPause() {
		super.onPause();
        // A pause before afterFirstLayout ran, or from an instance that is no longer current,
        // raises nothing.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		Msgbox.dismiss(true);
        // UserClosed is isFinishing(): true when the activity is ending, false when it is only
        // going to the background.
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;

        // Only an instance that is not finishing is remembered, so the next onCreate can close it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Clears the remembered instance so no later onCreate finishes an already destroyed
		// activity.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
@Override
 	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // The resume event is posted rather than raised, and only after create finished; during
        // create, afterFirstLayout raises it itself.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Delivers activity_resume on a later loop pass, and drops it if another instance became
     * current in between.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			main mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
		    if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		// The result goes to processBA first; the hook then receives only the request and result
		// codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		// Raises the globals event, which runs _globals so each instance gets fresh view wrappers.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
/**
 * Raises one activity_permissionresult per permission, with a flag that is true when the grant
 * result is 0 (granted).
 */
public void onRequestPermissionsResult(int requestCode, String[] permissions,
    int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

/**
 * Starts the resumable sub with a null parent. Every field it reads through parent is static, so
 * the null is never dereferenced.
 */
public static void _acciontrasmensaje() throws Exception{
ResumableSub_AccionTrasMensaje rsub = new ResumableSub_AccionTrasMensaje(null);
rsub.resume(processBA, null);
}
/**
 * State machine for the follow-up action: it opens a screen, notifies the server, waits for the
 * reply and clears the parameters. The runtime calls resume again with the job after each WaitFor.
 */
public static class ResumableSub_AccionTrasMensaje extends BA.ResumableSub {
public ResumableSub_AccionTrasMensaje(main parent) {
this.parent = parent;
}
main parent;
int _accionmenu = 0;
int _accionotra = 0;
httpjob _j = null;
String _url = "";
int _valor3 = 0;
String _valor4 = "";
int step35;
int limit35;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// An empty menu slot skips both the screen and the server notification and goes straight to
// clearing the parameters in state 20.
this.state = 20;
if (parent._stringutils._len(parent._accionparams[(int) (2)])>0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_accionmenu = (int)(0);
// The text is parsed as a double and truncated, so "3" gives 3. Non-numeric text throws out of
// resume, because this sub sets no catch state.
_accionmenu = (int)(Double.parseDouble(parent._accionparams[(int) (2)]));
 if (true) break;

case 4:
this.state = 15;
// Options 1 to 15 open the menu web screen; any other value falls to the action code held in slot
// 3.
if (_accionmenu>0 && _accionmenu<=15) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 15;
_showwebscreen(_accionmenu);
 if (true) break;

case 8:
this.state = 9;
_accionotra = (int)(0);
_accionotra = (int)(Double.parseDouble(parent._accionparams[(int) (3)]));
 if (true) break;

case 9:
this.state = 14;
// switchObjectToInt returns the index of the matching value: 1 gives 0 (multiple browser), 2 gives
// 1 (pharmacy selection), and anything else gives -1, so no case runs and state stays 14.
switch (BA.switchObjectToInt(_accionotra,(int) (1),(int) (2))) {
case 0: {
this.state = 11;
break; }
case 1: {
this.state = 13;
break; }
}
if (true) break;

case 11:
this.state = 14;
_shownavegadormultiple(parent._accionparams[(int) (4)],parent._accionparams[(int) (5)]);
 if (true) break;

case 13:
this.state = 14;
_showseleccionfarmacias(parent._accionparams[(int) (4)]);
 if (true) break;

case 14:
this.state = 15;
 if (true) break;

// Every branch that ran reaches here and reports to the server with slots 0 and 1, then a random
// Valor3 and its check value Valor4.
case 15:
this.state = 16;
_j = new httpjob();
_j._initialize(processBA,"",main.getObject());
_url = "";
_url = parent._appbaseurl+"ClienteRecibeMensajes.asp?";
_url = _url+"Valor1="+parent._accionparams[(int) (0)];
_url = _url+"&Valor2="+parent._accionparams[(int) (1)];
_valor3 = Common.Rnd((int) (100001),(int) (200000));
// Valor4 is the last six digits of Valor3 times 1971. For example, 150000 gives 295650000, so
// Valor4 is 650000; the largest Valor3 still fits in an int.
_valor4 = parent._stringutils._right(BA.NumberToString(_valor3*1971),(long) (6));
_url = _url+"&Valor3="+BA.NumberToString(_valor3);
_url = _url+"&Valor4="+_valor4;
_url = _url+"&Valor5="+parent._sessionparam;
_url = _url+"&Valor6=android";
_j._download(_url);
// Suspends here; the next resume enters state 24 with the finished job in result[0].
Common.WaitFor("jobdone", processBA, this, (Object)(_j));
this.state = 24;
return;
case 24:
this.state = 16;
_j = (httpjob) result[0];
 if (true) break;

case 16:
this.state = 19;
if (_j._success) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 19;
// The server's reply is only logged; nothing else reads it.
Common.LogImpl("",_j._getstring(),0);
 if (true) break;

case 19:
this.state = 20;
_j._release();
 if (true) break;

case 20:
this.state = 23;
// Clears slots 0 to 15: state 25 tests the bound, 22 blanks a slot and 26 steps the index.
step35 = 1;
limit35 = (int) (15);
parent._loopindex = (int) (0) ;
this.state = 25;
if (true) break;

case 22:
this.state = 26;
parent._accionparams[parent._loopindex] = "";
 if (true) break;

case 23:
this.state = -1;
 if (true) break;

case 25:
this.state = 23;
if ((step35 > 0 && parent._loopindex <= limit35) || (step35 < 0 && parent._loopindex >= limit35)) this.state = 22;
if (true) break;

case 26:
this.state = 25;
parent._loopindex = parent._loopindex + step35 ;
if (true) break;
}
}
}
}
/**
 * Empty; both resumable subs collect jobdone through WaitFor instead.
 */
public static void _jobdone(httpjob _j) throws Exception{
}
/**
 * Sets the screen back to 0 on each create before deciding between the sign-up form and the web
 * screen.
 */
public static String  _activity_create(boolean _firstTime) throws Exception{
_currentscreen = (int) (0);
_checkregistereddevice(_firstTime);
return "";
}
/**
 * Always returns true, so onKeyDown consumes every key it passes here. Back only acts on screen 3,
 * where it returns to the main web screen.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_currentscreen==1) { 
 };
if (_currentscreen==2) { 
 };
if (_currentscreen==3) { 
if (_keycode==KeyCodes.KEYCODE_BACK) { 
_showwebscreen((int) (0));
 };
 };
return true;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
Common.LogImpl("","App en Activity_Pause",0);
return "";
}
public static String  _activity_resume() throws Exception{
Common.LogImpl("","App en Activity_Resume",0);
// Only the value 7 starts the queued action; the value is then reset to 1.
if (_resumeaction==7) { 
Common.CallSubDelayed(processBA,main.getObject(),"AccionTrasMensaje");
 };
_resumeaction = (int) (1);
return "";
}
/**
 * Restores the accept button image, re-enables and clears the mobile field, and raises the
 * keyboard on it.
 */
public static String  _showloginform() throws Exception{
IME _ime = null;
mostCurrent._imageviewbuttonaceptar.setBitmap(Common.LoadBitmap(File.getDirAssets(),"botonaccederindentificacion_blanco.png").getObject());
mostCurrent._panelmovil.setEnabled(true);
mostCurrent._edittextmovil.setEnabled(true);
mostCurrent._edittextmovil.setVisible(true);
mostCurrent._edittextmovil.setText(BA.ObjectToCharSequence(""));
_ime = new IME();
_ime.Initialize("");
_ime.ShowKeyboard(mostCurrent._edittextmovil.getObject());
return "";
}
/**
 * comprobar 1 waits five seconds and then shows the result to the user; 0, as used by
 * _checkregistereddevice, refreshes the stored data silently.
 */
public static void _cargarvalores(int _comprobar,String _movilcliente,String _nifcliente,String _shanifcliente) throws Exception{
ResumableSub_CargarValores rsub = new ResumableSub_CargarValores(null,_comprobar,_movilcliente,_nifcliente,_shanifcliente);
rsub.resume(processBA, null);
}
/**
 * Fetches the client's records, replaces both local tables and subscribes to one topic per card.
 * Any exception after state 1 leads to state 20, which shows an error dialog.
 */
public static class ResumableSub_CargarValores extends BA.ResumableSub {
public ResumableSub_CargarValores(main parent,int _comprobar,String _movilcliente,String _nifcliente,String _shanifcliente) {
this.parent = parent;
this._comprobar = _comprobar;
this._movilcliente = _movilcliente;
this._nifcliente = _nifcliente;
this._shanifcliente = _shanifcliente;
}
main parent;
int _comprobar;
String _movilcliente;
String _nifcliente;
String _shanifcliente;
httpjob _j = null;
String _resultadoapi = "";
String _url = "";
JSONParser _json = null;
Map _map1 = null;
Map _m = null;
List _resultslist = null;
SQL _sqlcarga = null;
int _r = 0;
Map _registroactual = null;
String _idfarmacia = "";
String _nombrefarmacia = "";
String _idgrupo = "";
String _idsupergrupo = "";
String _catalogo = "";
String _servidor = "";
String _numerotarjeta = "";
String _nombre = "";
String _apellidos = "";
String _cadenasql = "";
int step31;
int limit31;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {

        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
 if (true) break;

case 1:
this.state = 21;
// From here on, exceptions are caught below and routed to state 20 instead of escaping resume.
this.catchState = 20;
this.state = 3;
 if (true) break;

case 3:
this.state = 4;
this.catchState = 20;
_j = new httpjob();
_resultadoapi = "";
_j._initialize(processBA,"",main.getObject());
_url = "";
_url = _appbaseurl+"IdentificacionUsuario.asp?";
_url = _url+"NumeroMovil="+_movilcliente+"&Nif="+_nifcliente+"&ShaNif="+_shanifcliente;
_j._download(_url);
// Suspends until the job ends; resume continues at state 22 with the job.
Common.WaitFor("jobdone", processBA, this, (Object)(_j));
this.state = 22;
return;
case 22:
this.state = 4;
_j = (httpjob) result[0];
 if (true) break;

case 4:
this.state = 7;
if (_j._success) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
_resultadoapi = _j._getstring();
 if (true) break;

case 7:
this.state = 8;
_j._release();
_json = new JSONParser();
_map1 = new Map();
_map1.Initialize();
_json.Initialize(_resultadoapi);
_map1 = _json.NextObject();
_m = new Map();
_resultslist = new List();
_m.Initialize();
_resultslist.Initialize();
// Expects a top-level object whose "datos" list holds, in its first map, TotalClientesEncontrados
// and the entries Registro1 to RegistroN.
_resultslist.setObject((java.util.List)(_map1.Get("datos")));
_m.setObject((Map.MyMap)(_resultslist.Get((int) (0))));
_clientcount = (int)(BA.ObjectToNumber(_m.Get("TotalClientesEncontrados")));
firebasemessaging._fcm.Initialize(processBA,"");
_sqlcarga = new SQL();
 if (true) break;

case 8:
this.state = 15;
// With zero clients neither table nor the session fields change. comprobar 1 still leads to the
// "no match" dialog.
if (_clientcount>0) { 
this.state = 10;
}if (true) break;

case 10:
this.state = 11;
_sqlcarga.Initialize(File.getDirInternal(),_farmaciasdbname,true);
// The pharmacy table is emptied once, then refilled with one ten-column row per record, the device
// id first, matching the schema from _resetdatabases.
_sqlcarga.ExecNonQuery("DELETE FROM "+_farmaciastablename);
 if (true) break;

case 11:
this.state = 14;
step31 = 1;
limit31 = _clientcount;
_r = (int) (1) ;
this.state = 23;
if (true) break;

case 13:
this.state = 24;
_registroactual = new Map();
// Records are keyed from Registro1 upward; a count of 2 reads Registro1 and Registro2.
_registroactual.setObject((Map.MyMap)(_m.Get("Registro"+BA.NumberToString(_r))));
_idfarmacia = BA.ObjectToString(_registroactual.Get("IdFarmacia"));
_nombrefarmacia = BA.ObjectToString(_registroactual.Get("NombreFarmacia"));
_idgrupo = BA.ObjectToString(_registroactual.Get("IdGrupo"));
_idsupergrupo = BA.ObjectToString(_registroactual.Get("IdSuperGrupo"));
_catalogo = BA.ObjectToString(_registroactual.Get("Catalogo"));
_servidor = BA.ObjectToString(_registroactual.Get("Servidor"));
_numerotarjeta = BA.ObjectToString(_registroactual.Get("NumeroTarjeta"));
_nombre = BA.ObjectToString(_registroactual.Get("Nombre"));
_apellidos = BA.ObjectToString(_registroactual.Get("Apellidos"));
// Each pharmacy card gets its own messaging topic before its row is stored.
_subscribetotarjetatopic(_idfarmacia,_numerotarjeta);
_cadenasql = "INSERT INTO "+_farmaciastablename+" VALUES (?,?,?,?,?,?,?,?,?,?)";
_sqlcarga.ExecNonQuery2(_cadenasql,Common.ArrayToList(new Object[]{_getdeviceid(),_idfarmacia,_nombrefarmacia,_idgrupo,_idsupergrupo,_catalogo,_servidor,_numerotarjeta,_nombre,_apellidos}));
 if (true) break;

case 14:
this.state = 15;
_sqlcarga.Close();
// The device table is reduced to a single row for this device holding the mobile number, NIF and
// hash. The static copies follow it.
_sqlcarga.Initialize(File.getDirInternal(),_devicedbname,true);
_sqlcarga.ExecNonQuery("DELETE FROM "+_devicetablename);
_sqlcarga.ExecNonQuery2("INSERT INTO "+_devicetablename+" VALUES (?,?,?,?)",Common.ArrayToList(new Object[]{_getdeviceid(),_movilcliente,_nifcliente,_shanifcliente}));
_sqlcarga.Close();
_movilnumber = _movilcliente;
_nifnumber = _nifcliente;
_shanifvalue = _shanifcliente;
 if (true) break;

case 15:
this.state = 18;
if (_comprobar==1) { 
this.state = 17;
}if (true) break;

case 17:
this.state = 18;
// Waits 5000 ms on the current instance's BA before showing the identification result.
Common.Sleep(mostCurrent.activityBA,this,(int) (5000));
this.state = 25;
return;
case 25:
this.state = 18;
_showidentificationresult();
 if (true) break;

case 18:
this.state = 21;
 if (true) break;

case 20:
this.state = 21;
this.catchState = 0;
// Shows the text of the stored exception; processBA recorded it in the catch below.
_showerror(BA.ObjectToString(Common.LastException(mostCurrent.activityBA)));
 if (true) break;

case 21:
this.state = -1;
this.catchState = 0;
 if (true) break;

// Loop test for the records: states 13 (body), 24 (step) and 23 (test), running _r from 1 to
// _clientcount.
case 23:
this.state = 14;
if ((step31 > 0 && _r <= limit31) || (step31 < 0 && _r >= limit31)) this.state = 13;
if (true) break;

case 24:
this.state = 23;
_r = _r + step31 ;
if (true) break;
}
        }
        catch (Exception e) {
            // catchState 0 means no handler is active, so the exception escapes; otherwise resume
            // continues at the handler state.
            if (catchState == 0)
                throw e;
            else {
                state = catchState;
                processBA.setLastException(e);
            }
        }
    }
}
}
/**
 * Decides the first screen from local data: the sign-up form, the main web screen or the pending
 * message action. Any database error rebuilds both tables.
 */
public static String  _checkregistereddevice(boolean _firsttime) throws Exception{
int _accionlogin = 0;
SQL _sql = null;
SQL.CursorWrapper _rs = null;
SQL.CursorWrapper _rsfarmacias = null;
// The dialog icon is loaded only on the first create of the process, at 24 by 24 dip.
if (_firsttime) { 
_iconbitmap = Common.LoadBitmapResize(File.getDirAssets(),"IconoImhGris.png",Common.DipToCurrent((int) (24)),Common.DipToCurrent((int) (24)),false);
 };
// Background drawables are rebuilt on each create because _globals replaced the wrappers.
mostCurrent._colordarkpurple.Initialize(Colors.RGB((int) (41),(int) (24),(int) (56)),Common.DipToCurrent((int) (0)));
mostCurrent._colorpurple.Initialize(Colors.RGB((int) (125),(int) (65),(int) (147)),Common.DipToCurrent((int) (0)));
mostCurrent._colorlightpurple.Initialize(Colors.RGB((int) (164),(int) (122),(int) (170)),Common.DipToCurrent((int) (0)));
mostCurrent._coloryellow.Initialize(Colors.RGB((int) (226),(int) (222),(int) (122)),Common.DipToCurrent((int) (0)));
mostCurrent._colorgreen.Initialize(Colors.RGB((int) (151),(int) (192),(int) (30)),Common.DipToCurrent((int) (0)));
mostCurrent._colorgray.Initialize(Colors.RGB((int) (76),(int) (75),(int) (75)),Common.DipToCurrent((int) (0)));
_accionlogin = (int) (0);
try {
// Login becomes 1 only when the database exists, a device row exists, the stored hash equals the
// recomputed hash of the stored NIF, and at least one pharmacy row exists for this device.
if (File.Exists(File.getDirInternal(),_devicedbname)) { 
_sql = new SQL();
_sql.Initialize(File.getDirInternal(),_devicedbname,true);
_rs = new SQL.CursorWrapper();
_rs.setObject(_sql.ExecQuery2("SELECT * FROM "+_devicetablename+" WHERE IdDevice = ?",new String[]{_getdeviceid()}));
if (_rs.getRowCount()>0) { 
_rs.setPosition((int) (0));
_movilnumber = _rs.GetString("NumeroMovil");
_nifnumber = _rs.GetString("Nif");
_shanifvalue = _rs.GetString("ShaNif");
// Starts a silent server refresh. The resumable sub returns at its first WaitFor, so this method
// goes on with the values already stored.
_cargarvalores((int) (0),_movilnumber,_nifnumber,_shanifvalue);
_rs.Close();
// A row written by _resetdatabases has an empty ShaNif. A SHA-1 hex string is never empty, so that
// row fails this test.
if (_shanifvalue.equals(_hashnifsha1(_nifnumber))) { 
_rsfarmacias = new SQL.CursorWrapper();
_sql.Close();
_sql = new SQL();
_sql.Initialize(File.getDirInternal(),_farmaciasdbname,true);
_rsfarmacias.setObject(_sql.ExecQuery2("SELECT * FROM "+_farmaciastablename+" WHERE IdDevice = ?",new String[]{_getdeviceid()}));
if (_rsfarmacias.getRowCount()>0) { 
_accionlogin = (int) (1);
 }else {
_accionlogin = (int) (0);
 };
 }else {
_accionlogin = (int) (0);
 };
 }else {
_accionlogin = (int) (0);
 };
_sql.Close();
 }else {
_accionlogin = (int) (0);
 };
 } 
       catch (Exception e) {
			// Any failure above recreates both tables, leaving login at 0, so the sign-up form
			// follows.
			processBA.setLastException(e);
_resetdatabases();
 };
if (_accionlogin==0) { 
try {
_showaltacliente();
 } 
       catch (Exception e) {
			processBA.setLastException(e);
_showerror("ComenzamosAplicacionTrasInicio (AcciónLogin=0)");
 };
 }else if (_accionparams[(int) (3)].equals("")) { 
_resumeaction = (int) (1);
_showwebscreen((int) (0));
 }else {
_acciontrasmensaje();
 };
return "";
}
public static String  _showidentificationresult() throws Exception{
// At least one matching client opens the main web screen. Zero shows a modal notice and then
// reopens the login form.
if (_clientcount>0) { 
_showwebscreen((int) (0));
 }else {
Common.Msgbox2(BA.ObjectToCharSequence("No se han encontrado coincidencias con ningún cliente dado de alta."),BA.ObjectToCharSequence(_apptitle),"Volver","","",_iconbitmap.getObject(),mostCurrent.activityBA);
_showloginform();
 };
return "";
}
/**
 * Validates the mobile field as the user types. On every change the NIF field is hidden and
 * cleared, and it reappears from nine characters on.
 */
public static String  _edittextmovil_textchanged(String _old,String _new) throws Exception{
boolean _telbuena = false;
int _longbuena = 0;
IME _ime = null;
_telbuena = false;
_stringutils._initialize(processBA);
_ime = new IME();
_ime.Initialize("");
_ime.SetLengthFilter(mostCurrent._edittextnif.getObject(),(int) (8));
mostCurrent._panelnif.setVisible(false);
mostCurrent._edittextnif.setVisible(false);
mostCurrent._edittextnif.setEnabled(false);
mostCurrent._edittextnif.setText(BA.ObjectToCharSequence(""));
mostCurrent._panelbutton.setVisible(false);
// A first character of 6 or 7 expects a 9-digit number; anything else allows 13 characters. For
// example, "612345678" shows the NIF field and moves focus to it at length 9.
if (Common.Not((_stringutils._left(mostCurrent._edittextmovil.getText(),(long) (1)).equals("6") || _stringutils._left(mostCurrent._edittextmovil.getText(),(long) (1)).equals("7")))) { 
_longbuena = (int) (13);
 }else {
_longbuena = (int) (9);
_telbuena = true;
 };
if (mostCurrent._edittextmovil.getText().length()>=9) { 
mostCurrent._panelnif.setVisible(true);
mostCurrent._edittextnif.setVisible(true);
mostCurrent._edittextnif.setEnabled(true);
if (mostCurrent._edittextmovil.getText().length()>=_longbuena) { 
mostCurrent._edittextnif.RequestFocus();
 };
 };
// The length filter is chosen once, when the first character is typed.
if (mostCurrent._edittextmovil.getText().length()==1) { 
if (_telbuena==false) { 
_ime.SetLengthFilter(mostCurrent._edittextmovil.getObject(),(int) (13));
 }else {
_ime.SetLengthFilter(mostCurrent._edittextmovil.getObject(),(int) (9));
 };
 };
return "";
}
/**
 * Locks the mobile field while the NIF field has text, shows the accept button from seven
 * characters, and hides the keyboard at eight.
 */
public static String  _edittextnif_textchanged(String _old,String _new) throws Exception{
IME _ime = null;
if (mostCurrent._edittextnif.getText().length()==0) { 
mostCurrent._panelmovil.setEnabled(true);
mostCurrent._edittextmovil.setEnabled(true);
 }else {
mostCurrent._panelmovil.setEnabled(false);
mostCurrent._edittextmovil.setEnabled(false);
 };
if (mostCurrent._edittextnif.getText().length()>=7) { 
mostCurrent._panelbutton.setVisible(true);
 }else {
mostCurrent._panelbutton.setVisible(false);
 };
if (mostCurrent._edittextnif.getText().length()>=8) { 
_ime = new IME();
_ime.Initialize("");
_ime.HideKeyboard(mostCurrent.activityBA);
mostCurrent._imageviewbuttonaceptar.RequestFocus();
 };
return "";
}
/**
 * Closes any progress dialog first so the modal error is not hidden behind it.
 */
public static String  _showerror(String _errordescription) throws Exception{
Common.ProgressDialogHide();
Common.Msgbox(BA.ObjectToCharSequence(_errordescription),BA.ObjectToCharSequence(_apptitle),mostCurrent.activityBA);
return "";
}
/**
 * The topic name is a fixed prefix followed by the pharmacy id and card number concatenated; id
 * "12" and card "345" give the prefix plus "12345".
 */
public static String  _subscribetotarjetatopic(String _idfarmacia,String _numerotarjeta) throws Exception{
firebasemessaging._fcm.Initialize(processBA,"");
firebasemessaging._fcm.SubscribeToTopic("AndroidNumeroTarjetaPuntosonline"+_idfarmacia+_numerotarjeta);
Common.LogImpl("","inscrito a :"+"AndroidNumeroTarjetaPuntosonline"+_idfarmacia+_numerotarjeta,0);
return "";
}
/**
 * Below API 9 the id is the android_id setting; otherwise it is Build.SERIAL, falling back to
 * android_id when the serial reads "unknown". It is the key used in both local tables.
 */
public static String  _getdeviceid() throws Exception{
Reflection _reflector = null;
String _deviceid = "";
_reflector = new Reflection();
if ((int)(BA.ObjectToNumber(_reflector.GetStaticField("android.os.Build$VERSION","SDK_INT")))<9) { 
_deviceid = Phone.GetSettings("android_id");
 }else {
_deviceid = BA.ObjectToString(_reflector.GetStaticField("android.os.Build","SERIAL"));
if (_deviceid.toLowerCase().equals("unknown")) { 
_deviceid = Phone.GetSettings("android_id");
 };
 };
return _deviceid;
}
/**
 * Appends a fixed suffix, takes SHA-1 of the UTF-8 bytes and returns the digest as hex. Callers
 * that put it in a URL lower-case it.
 */
public static String  _hashnifsha1(String _value) throws Exception{
CipherWrapper.MessageDigestWrapper _md = new CipherWrapper.MessageDigestWrapper();
ByteConverter _bc = new ByteConverter();
return _bc.HexFromBytes(_md.GetMessageDigest(_bc.StringToBytes(_value+"SALT_PLACEHOLDER","UTF8"),"SHA-1"));
}
/**
 * Same digest as _hashnifsha1 but with no suffix; used for the check value of the pharmacy and
 * card strings.
 */
public static String  _sha1hex(String _value) throws Exception{
CipherWrapper.MessageDigestWrapper _md = new CipherWrapper.MessageDigestWrapper();
ByteConverter _bc = new ByteConverter();
return _bc.HexFromBytes(_md.GetMessageDigest(_bc.StringToBytes(_value,"UTF8"),"SHA-1"));
}
/**
 * Gives each instance new view wrappers; the later LoadLayout calls fill them from the layout.
 */
public static String  _globals() throws Exception{
mostCurrent._panelmovil = new PanelWrapper();
mostCurrent._edittextmovil = new EditTextWrapper();
mostCurrent._panelnif = new PanelWrapper();
mostCurrent._edittextnif = new EditTextWrapper();
mostCurrent._imageviewbuttonaceptar = new ImageViewWrapper();
mostCurrent._panelbutton = new PanelWrapper();
mostCurrent._colordarkpurple = new ColorDrawable();
mostCurrent._colorpurple = new ColorDrawable();
mostCurrent._colorlightpurple = new ColorDrawable();
mostCurrent._coloryellow = new ColorDrawable();
mostCurrent._colorgreen = new ColorDrawable();
mostCurrent._colorgray = new ColorDrawable();
mostCurrent._labeltitulonavegadormultiple = new LabelWrapper();
mostCurrent._webviewmultiple = new WebViewWrapper();
mostCurrent._imageviewbaseidentificacion = new ImageViewWrapper();
mostCurrent._imageviewlogo = new ImageViewWrapper();
mostCurrent._imageviewusuarioidentificacion = new ImageViewWrapper();
mostCurrent._imageviewnifidentificacion = new ImageViewWrapper();
mostCurrent._webviewseleccionfarmacias = new WebViewWrapper();
mostCurrent._panelbaseidentificacion = new PanelWrapper();
return "";
}
/**
 * Locks the NIF field, then asks for confirmation in a modal dialog. Confirming starts
 * identification with comprobar 1; cancelling returns to the login form.
 */
public static String  _imageviewbuttonaceptar_click() throws Exception{
mostCurrent._panelnif.setEnabled(false);
mostCurrent._edittextnif.setEnabled(false);
if (Common.Msgbox2(BA.ObjectToCharSequence("Vas a identificarte en "+_apptitle+". Tanto el teléfono móvil ("+mostCurrent._edittextmovil.getText()+"), como el DNI/NIE sin letra ("+mostCurrent._edittextnif.getText()+") deben de coincidir con los que facilitaste en tu/s farmacia/s cuando te diste de alta como usuario de tu tarjeta de DESCUENTO por tus compras de parafarmacia. Bienvenid@."),BA.ObjectToCharSequence(_apptitle),"Confirmar","Cancelar","",_iconbitmap.getObject(),mostCurrent.activityBA)==DialogResponse.POSITIVE) { 
mostCurrent._imageviewbuttonaceptar.setBitmap(Common.LoadBitmap(File.getDirAssets(),"botonaccederindentificacioncomprobando.png").getObject());
_cargarvalores((int) (1),mostCurrent._edittextmovil.getText(),mostCurrent._edittextnif.getText(),_hashnifsha1(mostCurrent._edittextnif.getText()));
 }else {
_showloginform();
 };
return "";
}
public static String  _imageviewvolvermultiple_click() throws Exception{
_showwebscreen((int) (0));
return "";
}
public static String _process_globals() throws Exception{
_stringutils = new stringfunctions();
// Titles, URLs and table and database names come from encoded byte data decoded at startup.
_apptitle = BA.__b(new byte[]{}, 873386);
_iconbitmap = new CanvasWrapper.BitmapWrapper();
_appbaseurl = BA.__b(new byte[]{}, 119104);
_webbaseurl = _appbaseurl+BA.__b(new byte[]{}, 426146);
_resumeaction = 0;
_devicetablename = BA.__b(new byte[]{}, 443928);
_devicedbname = BA.__b(new byte[]{}, 531888);
_farmaciastablename = BA.__b(new byte[]{}, 767909);
_farmaciasdbname = BA.__b(new byte[]{}, 311562);
_movilnumber = "";
_nifnumber = "";
_shanifvalue = "";
_sessionparam = "";
_clientcount = 0;
_accionparams = new String[(int) (16)];
// The sixteen action slots start empty. The loop then leaves _loopindex at 16.
Arrays.fill(_accionparams,"");
_loopindex = 0;
while (_loopindex <= 15) {
_accionparams[_loopindex] = "";
_loopindex++;
}
_currentscreen = 0;
return "";
}
/**
 * Drops and recreates both tables, then inserts one row holding only this device's id and empty
 * fields, ten columns for pharmacies and four for the device.
 */
public static String  _resetdatabases() throws Exception{
SQL _sql = null;
_sql = new SQL();
_sql.Initialize(File.getDirInternal(),_devicedbname,true);
_sql.ExecNonQuery("DROP TABLE IF EXISTS "+_devicetablename);
_sql.ExecNonQuery("CREATE TABLE "+_devicetablename+" (IdDevice TEXT,NumeroMovil TEXT,Nif TEXT,ShaNif TEXT)");
_sql.ExecNonQuery("INSERT INTO "+_devicetablename+" VALUES ('"+_getdeviceid()+"','','','')");
_sql.Close();
_sql.Initialize(File.getDirInternal(),_farmaciasdbname,true);
_sql.ExecNonQuery("DROP TABLE IF EXISTS "+_farmaciastablename);
_sql.ExecNonQuery("CREATE TABLE "+_farmaciastablename+" (IdDevice TEXT,IdFarmacia TEXT,NombreFarmacia TEXT,IdGrupo TEXT,IdSuperGrupo TEXT,Catalogo TEXT,Servidor TEXT,NumeroTarjeta TEXT,Nombre TEXT,Apellidos TEXT)");
_sql.ExecNonQuery("INSERT INTO "+_farmaciastablename+" VALUES ('"+_getdeviceid()+"','','','','','','','','','')");
_sql.Close();
return "";
}
/**
 * The marker's length, 16, is added to its position, so the text after the marker becomes the
 * address that is opened.
 */
public static String  _openbrowser(String _url) throws Exception{
int _offset = 0;
String _ahref = "";
IntentWrapper _it = null;
_offset = (int) _stringutils._instr(_url,"&AbrirNavegador=")+16;
_ahref = _stringutils._right(_url,(long) (_stringutils._len(_url)-_offset));
_it = new IntentWrapper();
_it.Initialize("android.intent.action.VIEW",_ahref);
// Targets the platform's resolver activity so the user picks which app opens the address.
_it.SetComponent("android/com.android.internal.app.ResolverActivity");
Common.StartActivity(processBA,(Object)(_it.getObject()));
return "";
}
/**
 * Tries the fb scheme with the address first. If starting it throws, it opens the plain address
 * and logs the error.
 */
public static String  _openfacebook(String _url) throws Exception{
int _offset = 0;
IntentWrapper _i = null;
IntentWrapper _i2 = null;
try {
// The marker is 15 characters long, so the offset lands on the first character after it.
_offset = (int) _stringutils._instr(_url,"&AbrirFacebook=")+15;
_url = _stringutils._right(_url,(long) (_stringutils._len(_url)-_offset));
_i = new IntentWrapper();
_i.Initialize("android.intent.action.VIEW","fb://facewebmodal/f?href="+_url);
Common.StartActivity(processBA,(Object)(_i.getObject()));
 } 
       catch (Exception e106) {
			processBA.setLastException(e106);
_i2 = new IntentWrapper();
_i2.Initialize("android.intent.action.VIEW",_url);
Common.StartActivity(processBA,(Object)(_i2.getObject()));
Common.LogImpl("",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
 };
return "";
}
/**
 * Expects at least 40 characters after the marker: 20 for latitude and 20 for longitude. Shorter
 * input opens nothing.
 */
public static String  _opengooglemaps(String _url) throws Exception{
int _offset = 0;
String _coordenadas = "";
String _bloque = "";
String _latitud = "";
String _longitud = "";
String _mapsurl = "";
IntentWrapper _i = null;
_offset = (int) _stringutils._instr(_url,"&AbrirGoogleMaps=")+17;
_coordenadas = _stringutils._right(_url,(long) (_stringutils._len(_url)-_offset));
if (_stringutils._len(_coordenadas)>=40) { 
_bloque = _stringutils._left(_coordenadas,(long) (40));
_latitud = _stringutils._left(_bloque,(long) (20));
_longitud = _stringutils._right(_bloque,(long) (20));
// Both 20-character fields are zero-padded on the left; strip the leading zeros
for (int _n = 1; _n <= 20; _n++) {
// Setting _n to 20 ends the loop at the first non-zero character. A field that starts with "-"
// keeps all its characters, and an all-zero field becomes empty.
if (_stringutils._left(_latitud,(long) (1)).equals("0")) { 
_latitud = _stringutils._right(_latitud,(long) (_stringutils._len(_latitud)-1));
 }else {
_n = 20;
 };
}
for (int _n = 1; _n <= 20; _n++) {
if (_stringutils._left(_longitud,(long) (1)).equals("0")) { 
_longitud = _stringutils._right(_longitud,(long) (_stringutils._len(_longitud)-1));
 }else {
_n = 20;
 };
}
// The trimmed values go into a maps query at zoom 16, opened through the app chooser.
_mapsurl = "https://maps.google.com/?z=16&q="+_latitud+","+_longitud;
_i = new IntentWrapper();
_i.Initialize("android.intent.action.VIEW",_mapsurl);
_i.SetComponent("android/com.android.internal.app.ResolverActivity");
Common.StartActivity(processBA,(Object)(_i.getObject()));
 };
return "";
}
/**
 * setPackage limits the intent to the named app. If that start throws, the same address opens
 * without a package restriction.
 */
public static String  _openinstagram(String _url) throws Exception{
int _offset = 0;
IntentWrapper _i = null;
JavaObject _jo = null;
IntentWrapper _i2 = null;
try {
_offset = (int) _stringutils._instr(_url,"&AbrirInstagram=")+16;
_url = _stringutils._right(_url,(long) (_stringutils._len(_url)-_offset));
_i = new IntentWrapper();
_i.Initialize("android.intent.action.VIEW",_url);
_jo = new JavaObject();
_jo.setObject(_i.getObject());
_jo.RunMethod("setPackage",new Object[]{"com.instagram.android"});
Common.StartActivity(processBA,(Object)(_i.getObject()));
 } 
       catch (Exception e98) {
			processBA.setLastException(e98);
_i2 = new IntentWrapper();
_i2.Initialize("android.intent.action.VIEW",_url);
Common.StartActivity(processBA,(Object)(_i2.getObject()));
Common.LogImpl("",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
 };
return "";
}
/**
 * The first nine characters after the marker are taken as the phone number and prefixed with
 * country code 34; fewer than nine characters open nothing. A failure shows a dialog.
 */
public static String  _openwhatsapp(String _url) throws Exception{
int _offset = 0;
String _resto = "";
String _telefono = "";
IntentWrapper _i = null;
try {
_offset = (int) _stringutils._instr(_url,"&AbrirWhatsapp=")+15;
_resto = _stringutils._right(_url,(long) (_stringutils._len(_url)-_offset));
if (_stringutils._len(_resto)>=9) { 
_telefono = _stringutils._left(_resto,(long) (9));
_i = new IntentWrapper();
_i.Initialize("android.intent.action.VIEW","https://api.whatsapp.com/send?phone=34"+_telefono+"&text=");
Common.StartActivity(processBA,(Object)(_i.getObject()));
 };
 } 
       catch (Exception e112) {
			processBA.setLastException(e112);
Common.Msgbox(BA.ObjectToCharSequence("No ha sido posible abrir la aplicación Whatsapp."),BA.ObjectToCharSequence(_apptitle),mostCurrent.activityBA);
Common.LogImpl("",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
 };
return "";
}
/**
 * Same pattern as the other social links: try the named package, then fall back to any handler.
 */
public static String  _openpinterest(String _url) throws Exception{
int _offset = 0;
IntentWrapper _i = null;
JavaObject _jo = null;
IntentWrapper _i2 = null;
try {
_offset = (int) _stringutils._instr(_url,"&AbrirPinterest=")+16;
_url = _stringutils._right(_url,(long) (_stringutils._len(_url)-_offset));
_i = new IntentWrapper();
_i.Initialize("android.intent.action.VIEW",_url);
_jo = new JavaObject();
_jo.setObject(_i.getObject());
_jo.RunMethod("setPackage",new Object[]{"com.pinterest"});
Common.StartActivity(processBA,(Object)(_i.getObject()));
 } 
       catch (Exception e118) {
			processBA.setLastException(e118);
_i2 = new IntentWrapper();
_i2.Initialize("android.intent.action.VIEW",_url);
Common.StartActivity(processBA,(Object)(_i2.getObject()));
Common.LogImpl("",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
 };
return "";
}
/**
 * The marker is 14 characters long; the fallback opens the same address without a package.
 */
public static String  _opentwitter(String _url) throws Exception{
int _offset = 0;
IntentWrapper _i = null;
JavaObject _jo = null;
IntentWrapper _i2 = null;
try {
_offset = (int) _stringutils._instr(_url,"&AbrirTwitter=")+14;
_url = _stringutils._right(_url,(long) (_stringutils._len(_url)-_offset));
_i = new IntentWrapper();
_i.Initialize("android.intent.action.VIEW",_url);
_jo = new JavaObject();
_jo.setObject(_i.getObject());
_jo.RunMethod("setPackage",new Object[]{"com.twitter.android"});
Common.StartActivity(processBA,(Object)(_i.getObject()));
 } 
       catch (Exception e124) {
			processBA.setLastException(e124);
_i2 = new IntentWrapper();
_i2.Initialize("android.intent.action.VIEW",_url);
Common.StartActivity(processBA,(Object)(_i2.getObject()));
Common.LogImpl("",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
 };
return "";
}
/**
 * Wipes the local registration, loads the sign-up layout and sizes its parts in dip. Each panel is
 * centred as half the screen width minus half its own width.
 */
public static String  _showaltacliente() throws Exception{
int _widthscreen = 0;
int _heightscreen = 0;
IME _ime = null;
_resetdatabases();
mostCurrent._activity.RemoveAllViews();
mostCurrent._activity.LoadLayout("AltaCliente",mostCurrent.activityBA);
_widthscreen = mostCurrent._activity.getWidth();
_heightscreen = mostCurrent._activity.getHeight();
mostCurrent._imageviewlogo.setTop(Common.DipToCurrent((int) (70)));
mostCurrent._imageviewlogo.setWidth(Common.DipToCurrent((int) (200)));
mostCurrent._imageviewlogo.setHeight(Common.DipToCurrent((int) (92)));
// For example, a 1080-pixel screen with a 200-dip logo at density 3 (600 pixels) gives a left edge
// of 240.
mostCurrent._imageviewlogo.setLeft((int) ((_widthscreen/(double)2)-(mostCurrent._imageviewlogo.getWidth()/(double)2)));
mostCurrent._panelbaseidentificacion.setTop((int) (0));
mostCurrent._panelbaseidentificacion.setHeight(_heightscreen);
mostCurrent._panelbaseidentificacion.setWidth(_widthscreen);
mostCurrent._panelbaseidentificacion.setLeft((int) ((_widthscreen/(double)2)-(mostCurrent._panelbaseidentificacion.getWidth()/(double)2)));
mostCurrent._imageviewbaseidentificacion.setLeft((int) (0));
mostCurrent._imageviewbaseidentificacion.setTop((int) (0));
mostCurrent._imageviewbaseidentificacion.setWidth(mostCurrent._panelbaseidentificacion.getWidth());
mostCurrent._imageviewbaseidentificacion.setHeight(mostCurrent._panelbaseidentificacion.getHeight());
mostCurrent._panelmovil.setTop(Common.DipToCurrent((int) (200)));
mostCurrent._panelmovil.setWidth(Common.DipToCurrent((int) (300)));
mostCurrent._panelmovil.setHeight(Common.DipToCurrent((int) (60)));
mostCurrent._imageviewusuarioidentificacion.setWidth(Common.DipToCurrent((int) (290)));
mostCurrent._imageviewusuarioidentificacion.setHeight(Common.DipToCurrent((int) (50)));
mostCurrent._edittextmovil.setLeft(Common.DipToCurrent((int) (78)));
mostCurrent._edittextmovil.setTop(Common.DipToCurrent((int) (10)));
mostCurrent._edittextmovil.setWidth(Common.DipToCurrent((int) (160)));
mostCurrent._edittextmovil.setHeight(Common.DipToCurrent((int) (40)));
mostCurrent._panelmovil.setLeft((int) ((_widthscreen/(double)2)-(mostCurrent._panelmovil.getWidth()/(double)2)));
mostCurrent._panelnif.setTop(Common.DipToCurrent((int) (270)));
mostCurrent._panelnif.setWidth(Common.DipToCurrent((int) (300)));
mostCurrent._panelnif.setHeight(Common.DipToCurrent((int) (60)));
mostCurrent._imageviewnifidentificacion.setWidth(Common.DipToCurrent((int) (290)));
mostCurrent._imageviewnifidentificacion.setHeight(Common.DipToCurrent((int) (50)));
mostCurrent._edittextnif.setLeft(Common.DipToCurrent((int) (78)));
mostCurrent._edittextnif.setTop(Common.DipToCurrent((int) (10)));
mostCurrent._edittextnif.setWidth(Common.DipToCurrent((int) (160)));
mostCurrent._edittextnif.setHeight(Common.DipToCurrent((int) (40)));
mostCurrent._panelnif.setLeft((int) ((_widthscreen/(double)2)-(mostCurrent._panelnif.getWidth()/(double)2)));
mostCurrent._panelbutton.setTop(Common.DipToCurrent((int) (450)));
mostCurrent._panelbutton.setWidth(Common.DipToCurrent((int) (300)));
mostCurrent._panelbutton.setHeight(Common.DipToCurrent((int) (60)));
mostCurrent._imageviewbuttonaceptar.setWidth(Common.DipToCurrent((int) (300)));
mostCurrent._imageviewbuttonaceptar.setHeight(Common.DipToCurrent((int) (56)));
mostCurrent._imageviewbuttonaceptar.setLeft(Common.DipToCurrent((int) (0)));
mostCurrent._imageviewbuttonaceptar.setTop(Common.DipToCurrent((int) (0)));
mostCurrent._panelbutton.setLeft((int) ((_widthscreen/(double)2)-(mostCurrent._panelbutton.getWidth()/(double)2)));
mostCurrent._edittextmovil.RequestFocus();
// The accept button stays hidden until the NIF field reaches seven characters.
mostCurrent._panelbutton.setVisible(false);
_ime = new IME();
_ime.Initialize("");
_ime.ShowKeyboard(mostCurrent._edittextmovil.getObject());
return "";
}
public static String  _webviewmultiple_pagefinished(String _url) throws Exception{
// The page is revealed only after it has finished loading.
mostCurrent._webviewmultiple.setVisible(true);
return "";
}
/**
 * Each marker found past position 2 runs its handler, so one address can trigger several. Errors
 * are only logged.
 */
public static String  _webviewseleccionfarmacias_pagefinished(String _url) throws Exception{
try {
if (_stringutils._instr(_url,"&AbrirNavegador=")>2) { 
_openbrowser(_url);
 };
if (_stringutils._instr(_url,"&AbrirGoogleMaps=")>2) { 
_opengooglemaps(_url);
 };
if (_stringutils._instr(_url,"&AbrirWhatsapp=")>2) { 
_openwhatsapp(_url);
 };
if (_stringutils._instr(_url,"&AbrirFacebook=")>2) { 
_openfacebook(_url);
 };
if (_stringutils._instr(_url,"&AbrirInstagram=")>2) { 
_openinstagram(_url);
 };
if (_stringutils._instr(_url,"&AbrirTwitter=")>2) { 
_opentwitter(_url);
 };
if (_stringutils._instr(_url,"&AbrirPinterest=")>2) { 
_openpinterest(_url);
 };
Common.LogImpl("",_url,0);
 } 
       catch (Exception e33) {
			processBA.setLastException(e33);
Common.LogImpl("",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
 };
return "";
}
/**
 * Loads the multiple-browser layout and marks screen 3, so back returns to the main web screen.
 */
public static String  _shownavegadormultiple(String _url,String _titulo) throws Exception{
mostCurrent._activity.RemoveAllViews();
mostCurrent._activity.LoadLayout("NavegadorMultiple",mostCurrent.activityBA);
_currentscreen = (int) (3);
mostCurrent._labeltitulonavegadormultiple.setText(BA.ObjectToCharSequence(_titulo));
mostCurrent._webviewmultiple.LoadUrl(_url);
return "";
}
/**
 * Loads the given address into the pharmacy-selection view without changing _currentscreen.
 */
public static String  _showseleccionfarmacias(String _url) throws Exception{
mostCurrent._activity.RemoveAllViews();
mostCurrent._activity.LoadLayout("SeleccionFarmacias",mostCurrent.activityBA);
mostCurrent._webviewseleccionfarmacias.LoadUrl(_url);
return "";
}
/**
 * Builds the web page address from the screen width, the stored pharmacies and cards and a check
 * hash, then loads it. Option 0 is the pharmacy selection page, 1 to 15 is the menu page, and any
 * other value keeps the bare base address.
 */
public static String  _showwebscreen(int _selectedoption) throws Exception{
String _url = "";
String _cadenafarmacias = "";
String _cadenatarjetas = "";
SQL _sql = null;
String[] _autorizaciones = null;
SQL.CursorWrapper _rs = null;
int _r = 0;
int _anchuraweb = 0;
int _alturaweb = 0;
_url = _webbaseurl;
if (_selectedoption==0) { 
_url = _url+"SeleccionFarmacias.asp?Plataforma=android&";
 };
if (_selectedoption>=1 && _selectedoption<=15) { 
_url = _url+"Menu.asp?Plataforma=android&";
 };
_cadenafarmacias = "";
_cadenatarjetas = "";
try {
mostCurrent._activity.RemoveAllViews();
mostCurrent._activity.LoadLayout("SeleccionFarmacias",mostCurrent.activityBA);
_anchuraweb = mostCurrent._activity.getWidth();
_alturaweb = mostCurrent._activity.getHeight();
_url = _url+"AnchuraPantalla="+BA.NumberToString(_anchuraweb)+"&";
mostCurrent._webviewseleccionfarmacias.setWidth(_anchuraweb);
mostCurrent._webviewseleccionfarmacias.setHeight(_alturaweb);
// Marks screen 1 even for menu options, so back does nothing here.
_currentscreen = (int) (1);
_autorizaciones = new String[(int) (10)];
Arrays.fill(_autorizaciones,"");
for (int _z = 0; _z <= 9; _z++) {
_autorizaciones[_z] = "";
}
_rs = new SQL.CursorWrapper();
_sql = new SQL();
_sql.Initialize(File.getDirInternal(),_farmaciasdbname,true);
// Rows are ordered by pharmacy name, which fixes the order in both strings and so the hash.
_rs.setObject(_sql.ExecQuery2("SELECT IdFarmacia,NumeroTarjeta FROM "+_farmaciastablename+" WHERE IdDevice = ? Order by NombreFarmacia",new String[]{_getdeviceid()}));
// No rows give -1, so the loop is skipped and both strings stay empty.
final int limit13 = (int) (_rs.getRowCount()-1);
_cadenafarmacias = "";
_cadenatarjetas = "";
for (_r = 0; _r <= limit13; _r++) {
_rs.setPosition(_r);
_cadenafarmacias = _cadenafarmacias+_rs.GetString("IdFarmacia");
// each card number is preceded by its length
_cadenatarjetas = _cadenatarjetas+BA.NumberToString(_stringutils._len(_rs.GetString("NumeroTarjeta")));
// For example, rows (7, "1234") and (15, "99") give pharmacies "715" and cards "41234299".
_cadenatarjetas = _cadenatarjetas+_rs.GetString("NumeroTarjeta");
}
_rs.Close();
_sql.Close();
 } 
       catch (Exception e67) {
			processBA.setLastException(e67);
// The error is shown, but the address is still completed and loaded below with whatever was
// collected.
_showerror(BA.ObjectToString(Common.LastException(mostCurrent.activityBA)));
 };
// CadenaSha is the lower-case SHA-1 of the pharmacy string followed by the card string.
_url = _url+"CadenaFarmacias="+_cadenafarmacias+"&CadenaTarjetas="+_cadenatarjetas+"&CadenaSha="+_stringutils._lower(_sha1hex(_cadenafarmacias+_cadenatarjetas));
if (_selectedoption>=1 && _selectedoption<=15) { 
_url = _url+"&Opcion="+BA.NumberToString(_selectedoption)+"&IdFarmacia="+_accionparams[(int) (0)]+"&NumeroTarjeta="+_accionparams[(int) (1)];
// For example, option 3 with pharmacy "7" and card "1234" hashes "371234" through _hashnifsha1.
_url = _url+"&CadenaSeguridad="+_stringutils._lower(_hashnifsha1(BA.NumberToString(_selectedoption)+_accionparams[(int) (0)]+_accionparams[(int) (1)]));
 };
mostCurrent._webviewseleccionfarmacias.LoadUrl(_url);
return "";
}
}
