/*
 * Full-screen drawing surface for the main screen, where a transmitter picture scaled to the
 * screen height acts as one large switch. Touches inside a box in the picture's lower part move
 * nacisnal through 0 (idle), 1 (pressed) and 2 (running). A release inside the box starts or stops
 * MyService and writes the "uruchomiono" preference, which the widget also toggles. Two Timer
 * tasks advance the animation counters while running, and onDraw picks the frame from nacisnal and
 * animacja. These fields are therefore written on the timer thread and read when drawing.
 */
package torromex.AnnoyingUltraSound;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

class Panel extends SurfaceView implements SurfaceHolder.Callback {

	public int x = 0;
	public int y = 0;
	public int image_width = 0;
	public int image_height= 0;
	public float acc_x= 0.0f;
	public float acc_y = 0.0f;
	public int pos = 0;
	public int pos_arrow = 0;
	public int x_koc = 0;
	public int y_koc = 0;
	
	public int screen_width = 0;
	public int screen_height = 0;
	
	public int new_height = 0;
	public int new_width = 0;	
	
	public Bitmap transmiter;
	public Bitmap transmiter_klik;
	public Bitmap transmiter_czekam;
	public Bitmap transmiter_czekam1;
	public Bitmap transmiter_czekam2;
	public Bitmap transmiter_czekam3;
	public Bitmap transmiter_czekam4;
	public Bitmap transmiter_czekam5;
	public Bitmap transmiter_czekam6;
	
	public Bitmap ona;
	public Bitmap koc;
	public Bitmap usta;
	
	public Bitmap tabletkaNaPobudzenie;
	public Bitmap tabletkaNaSen;

	public Point line_top;     
	public Point line_center;	
	
	public Point line_bottom;
 
	public int lewa = 0;
	
	public int pos_x = 0;
	public int stan = 0;
	float sen = 100;
	
	public int punkty = 0;
	public int sutki_sta = 1;
	public float pos_delta = 0;
	
	public int czy_tabletka1 = -1;	
	/**
	 * The panel creates this thread together with its holder. surfaceCreated replaces it with a
	 * new one once it has already been started.
	 */
	private TutorialThread _thread;
	
	public Vibrator vibra = null;
	public Timer timer;
	public int time = 0;
	public boolean losowanie = false;
	/**
	 * klatka ticks once a second and animacja every 100 ms, but only while nacisnal is at least 2.
	 * onDraw resets them to 0 once they pass 7 and 10.
	 */
	public int klatka = 1;
	public int animacja = 0;
	/**
	 * Holds 17, 20 or 22, loaded from the "herce" preference in the constructor.
	 */
	public int herce = 20;
	public int wylMiejsce = 0;
	public int wylCzynnosc = 0;
	
	String czynnosci[];
	String miejsca[];
	public Random r = new Random();
	
	public TimerTask clockTask;
	public TimerTask clockTask1;
	  
	public Context c;
	public boolean wyslano = false;
	/**
	 * nacisnal is 0 when idle, 1 while a finger is down in the switch box, and 2 once the service
	 * was started. wyslano is set true together with 2 and false together with 0.
	 */
	public int nacisnal = 0;
	public MediaPlayer sound;
	public Panel(Context context){
		super(context);	

		getHolder().addCallback(this);
		_thread = new TutorialThread(getHolder(), this);
		
		setOnTouchListener(touchListener);
		c = context;
		
		clockTask = new TimerTask() {
	        @Override
	        public void run() {
	            TimerMethod();
	        }
	    };
	    clockTask1 = new TimerTask() {
	        @Override
	        public void run() {
	        	TimerMethod1();
	        }
	    };
		timer = new Timer();
		// Both tasks start at once on the single Timer thread, one with a 1000 ms period and one
		// with a 100 ms period. Their counters move only while nacisnal is at least 2.
		timer.schedule (clockTask, 0, 1000);
		timer.schedule (clockTask1, 0, 100);
		
		pos = this.getHeight()/2;
		pos_arrow = pos;
	
		  
		// Every frame is decoded once here, and onDraw only scales them to the screen.
		transmiter = BitmapFactory.decodeResource(getResources(), R.drawable.transmiter);
		transmiter_klik = BitmapFactory.decodeResource(getResources(), R.drawable.transmiter_klik);
		transmiter_czekam = BitmapFactory.decodeResource(getResources(), R.drawable.transmiter_czekam);
		transmiter_czekam1 = BitmapFactory.decodeResource(getResources(), R.drawable.transmiter_czekam1);
		transmiter_czekam2 = BitmapFactory.decodeResource(getResources(), R.drawable.transmiter_czekam2);
		transmiter_czekam3 = BitmapFactory.decodeResource(getResources(), R.drawable.transmiter_czekam3);
		transmiter_czekam4 = BitmapFactory.decodeResource(getResources(), R.drawable.transmiter_czekam4);
		transmiter_czekam5 = BitmapFactory.decodeResource(getResources(), R.drawable.transmiter_czekam5);
		transmiter_czekam6 = BitmapFactory.decodeResource(getResources(), R.drawable.transmiter_czekam6);
		sound = MediaPlayer.create(context, R.raw.sound1);
		
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// The value is stored as a string. Anything other than "22" or "17", including the
		// default, gives 20.
		String nazwaBin = settings.getString("herce","20");
        
		if ("22".equals(nazwaBin)){
			herce = 22;
		}else if ("17".equals(nazwaBin)){
			herce = 17;
		}else if ("20".equals(nazwaBin)){
			herce = 20;
		}else {
			herce  = 20;
		}
		String uruchomiono = settings.getString("uruchomiono","0");
		// If the service was left running, whether by this screen or by the widget, the panel
		// opens in the running state. The next release inside the box then stops the service.
		if ("1".equals(uruchomiono)){
			nacisnal = 2;
			wyslano = true;
		}
    }
	private OnTouchListener touchListener = new OnTouchListener() {

	    public boolean onTouch(View v, MotionEvent event) {

	        synchronized (event) 
	        {
	            try 
	            {
	                int X = (int) event.getX();
	                int Y = (int) event.getY();
	                event.wait(30);
	                if (event.getAction() == MotionEvent.ACTION_DOWN)
	                {       	                			                				   
	                	// The box covers 34–77% of the drawn width and 68–92% of its height. For
	                	// example, with new_width 480 and new_height 800, X must be in 163..369
	                	// and Y in 544..736.
	                	if (X >= (int)(new_width*0.34) && X <= (int)(new_width*0.77) && 
	                			Y >= (int)(new_height*0.68) && Y <= (int)(new_height*0.92)) {
		                	// A press only marks 1 and never drops the running state 2 back.
		                	if (nacisnal<2){	                			
		                		nacisnal = 1;
		                	}
	                	 }	                	
	                }	    	                		                	
	                else if (event.getAction() == MotionEvent.ACTION_MOVE)
	                {    
	                	// Sliding a finger into the box also counts as a press.
	                	if (X >= (int)(new_width*0.34) && X <= (int)(new_width*0.77) && 		                	
	                			Y >= (int)(new_height*0.68) && Y <= (int)(new_height*0.92)) {
		                	if (nacisnal<2){	                			
		                		nacisnal = 1;
		                	}
	                	 }	
	                }
	                else if (event.getAction() == MotionEvent.ACTION_UP)
	                {	               	                				       								
	                	if (X >= (int)(new_width*0.34) && X <= (int)(new_width*0.77) && 		                	
	                			Y >= (int)(new_height*0.68) && Y <= (int)(new_height*0.92)) {	                				                				

		                	// A release inside the box toggles. From 0 or 1 it plays the click,
		                	// starts MyService and stores "1". From 2 it stops the service and
		                	// stores "0".
		                	if (nacisnal<2){		                		
			                	if (sound.isPlaying() == false) 
			                		sound.start();
			                	Intent intent = new Intent(c,MyService.class);
			        	    	c.startService(intent);
			        	    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(c);
			        	    	SharedPreferences.Editor editor = settings.edit();
			        	    	editor.putString("uruchomiono","1");	    					    	    		        	    					
			        	    	// The flag is committed before nacisnal changes, so the widget's
			        	    	// next tap flips from the state this screen set.
			        	    	editor.commit(); 
				            	nacisnal = 2;				            				            				            	
				            	wyslano = true;
		                	}else {
		                		Intent intent = new Intent(c,MyService.class);		        	   	
		        	    		c.stopService(intent);
		        	    		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(c);
		        	    		SharedPreferences.Editor editor = settings.edit();
		        	    		editor.putString("uruchomiono","0");					    	    		        	    					
		        	    		editor.commit();
		        	    		nacisnal = 0;
					    		wyslano = false;
		                	}	
	                	 } else if (nacisnal == 1) {
	                		// Released outside the box: the press is given up.
	                		nacisnal = 0;
	                	 }
	                }	                
	            }
	            catch (InterruptedException e) 
	            {
	            }
	            // Returning true for every event consumes the gesture, so its later MOVE and UP
	            // events keep arriving at this listener.
	            return true;
	        }
	    }	    
	};
	/**
	 * Runs on the Timer thread once a second and counts klatka only in the running state.
	 * TimerMethod1 does the same for animacja every 100 ms.
	 */
	private void TimerMethod()
	{	
		if (nacisnal>=2){
			klatka++;
	   }
	}
	private void TimerMethod1()
	{		
		if (nacisnal>=2){
			animacja++;	
		}
	}
	
	
	
	@Override
	public void onDraw(Canvas canvas) {
		
		screen_width = getWidth();
		screen_height = getHeight();
		
		canvas.drawColor(Color.BLACK);
		
		image_width = transmiter.getWidth();
		image_height = transmiter.getHeight();
		
		// The picture keeps its aspect ratio at full screen height. For example, a 300×500 bitmap
		// gives a ratio of 0.6, so on an 800 px tall screen new_width is 480, drawn from the
		// top-left corner.
		float ratio = (float )image_width/(float )image_height;
		
		// The touch listener reads new_width and new_height, so the switch box follows the picture
		// as last drawn.
		new_height = screen_height;
		new_width = (int )(screen_height*ratio);
		
		int x_wylosowany = (int)(new_width*0.25);
		Paint bialy = new Paint();
		bialy.setColor(Color.WHITE);
		bialy.setTextSize(14);
		bialy.setFakeBoldText(true);		
		
		// nacisnal 0 draws the plain transmitter, 1 the pressed one, and 2 the animated sequence.
		if (nacisnal==0){
			
			canvas.drawBitmap(transmiter,null,new RectF(0,0,new_width,new_height),null);	
			
		}else if (nacisnal==1){						
			canvas.drawBitmap(transmiter_klik,null,new RectF(0,0,new_width,new_height),null);
			
		}else if (nacisnal==2){		

			// animacja values 0–5 pick transmiter_czekam through transmiter_czekam5. Every value
			// above 5 shows transmiter_czekam6 until the reset below, so the last frame lingers.
			if (animacja==0){
				canvas.drawBitmap(transmiter_czekam,null,new RectF(0,0,new_width,new_height),null);
			}else if (animacja==1){
				canvas.drawBitmap(transmiter_czekam1,null,new RectF(0,0,new_width,new_height),null);
			}else if (animacja==2){
				canvas.drawBitmap(transmiter_czekam2,null,new RectF(0,0,new_width,new_height),null);
			}else if (animacja==3){
				canvas.drawBitmap(transmiter_czekam3,null,new RectF(0,0,new_width,new_height),null);
			}else if (animacja==4){
				canvas.drawBitmap(transmiter_czekam4,null,new RectF(0,0,new_width,new_height),null);
			}else if (animacja==5){
				canvas.drawBitmap(transmiter_czekam5,null,new RectF(0,0,new_width,new_height),null);
			}else if (animacja>5){
				canvas.drawBitmap(transmiter_czekam6,null,new RectF(0,0,new_width,new_height),null);
			}
		}if (nacisnal>=2){
			// The counters wrap here on the drawing side rather than in the timer tasks. A counter
			// can therefore run past its limit between two draws.
			if (klatka > 7){
				klatka = 0;
			}
			if (animacja > 10){
				animacja = 0;
			}								
		}
		
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	    try{
			  // A Thread can be started only once: a surface created again gets a new one.
			  if (_thread.getState() != Thread.State.NEW)
				  _thread = new TutorialThread(holder, this);
			  // The running flag is set before start(). surfaceDestroyed and the Home key clear
			  // it.
			  _thread.setRunning(true);
			  _thread.start();
	    }catch (Exception e){
	    	time = 0;
	    }
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
            // Pressing Home clears the running flag, as surfaceDestroyed does.
            if (keyCode == KeyEvent.KEYCODE_HOME) {
                    _thread.setRunning(false);
            }
            return super.onKeyDown(keyCode, msg);
    }

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// This only clears the flag. The next surfaceCreated builds a fresh thread, since a
		// started one cannot be restarted.
		_thread.setRunning(false);
	}

}
