/*
 * Runs the viewer's annotation toolbar. A master switch opens an edit row with drawing, highlight,
 * eraser and memo toggles. Each of the first three can open one shared pop-up panel of stroke
 * widths or colors. The constructor looks up every view inside the given viewer frame and attaches
 * listeners; button handlers then push the chosen pen type, width and color into the DrawingView
 * and report mode changes to the viewer's Handler as messages. The owner must call
 * setTotalLoadComplete(true) before the switch will stay on, and setFileType and setViewerMode
 * decide whether the toolbar frame is shown at all.
 */
package com.privenex.viewer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.Utils;
import com.privenex.office.sdkapi.B2BConfig;
import com.privenex.viewer.sdk.R;

/**
 * Android views may only be changed on the thread that created them, so every public method here
 * must be called on that thread; nothing here synchronizes.
 */
@SuppressWarnings("javadoc")
public class ViewerToolBar implements E.EV_DOCTYPE
{
	/**
	 * Outer toolbar container; setVisibility shows or hides the whole toolbar through this frame
	 * alone.
	 */
	private FrameLayout			m_flFrame						= null;
	
	/**
	 * Master switch; it only stays checked by a tap once setTotalLoadComplete(true) has been
	 * called, and unchecking it resets every mode toggle.
	 */
	private ToggleButton		m_tbToggleSwitch				= null;
	
	// Edit Tool bar
	private LinearLayout		m_llEditMode					= null;
	
	/**
	 * Mode toggle that selects pen type 2 in the DrawingView when turned on.
	 */
	private ToggleButton		m_tbDrawingMode					= null;
	/**
	 * Despite the m_tb prefix this is a LinearLayout, shown while drawing mode is on and hidden
	 * when it goes off.
	 */
	private LinearLayout		m_tbDrawingTool					= null;
	private ToggleButton		m_tbDrawingStroke				= null;
	private ToggleButton		m_tbDrawingColor				= null;
	
	/**
	 * Mode toggle that selects pen type 3, routing widths and colors to the DrawingView's
	 * highlight setters.
	 */
	private ToggleButton		m_tbHighlightMode				= null;
	private LinearLayout		m_tbHighlightTool				= null;
	private ToggleButton		m_tbHighlightStroke				= null;
	private ToggleButton		m_tbHighlightColor				= null;
	
	/**
	 * Mode toggle that selects pen type 1; its tool row has a stroke toggle but no color toggle.
	 */
	private ToggleButton		m_tbEraserMode					= null;
	private LinearLayout		m_tbEraserTool					= null;
	private ToggleButton		m_tbEraserStroke				= null;

	/**
	 * Plain button with no checked state; it closes the panel and sends a message to the viewer
	 * handler.
	 */
	private Button				m_bEraserUndoAll				= null;	
	private ToggleButton		m_tbMemoMode					= null;

	
	// Drawing Tool
	private FrameLayout			m_flDrawingToolFrame			= null;

	// Drawing tool Stroke
	private LinearLayout		m_llStrokeFrame					= null;
	/**
	 * The three width choices shared by pen, highlighter and eraser; the width each stands for
	 * depends on which stroke toggle is checked when it is clicked.
	 */
	private ToggleButton 		m_tbPenWidth1					= null;
	private ToggleButton 		m_tbPenWidth2					= null;
	private ToggleButton 		m_tbPenWidth3					= null;
	
	// Drawing tool Color
	private LinearLayout		m_llColorFrame					= null;
	
	/**
	 * Nine color choices shared by pen and highlighter; the highlighter hides the first and ninth.
	 */
	private ToggleButton		m_tbPenColor1					= null;
	private ToggleButton		m_tbPenColor2					= null;
	private ToggleButton		m_tbPenColor3					= null;
	private ToggleButton		m_tbPenColor4					= null;
	private ToggleButton		m_tbPenColor5					= null;
	private ToggleButton		m_tbPenColor6					= null;
	private ToggleButton		m_tbPenColor7					= null;
	private ToggleButton		m_tbPenColor8					= null;
	private ToggleButton		m_tbPenColor9					= null;

	/**
	 * Root view searched for every toolbar child; its context also supplies the drawables.
	 */
	private FrameLayout			mViewerFrame					= null;
	private Context				mContext						= null;
	/**
	 * Receives the chosen pen type, widths and colors; found under R.id.drawingview inside the
	 * viewer frame.
	 */
	private DrawingView			mDrawingView					= null;
	/**
	 * Target of every layout and undo message this class sends.
	 */
	private Handler				mViewerHandler					= null;
	
	/**
	 * Set by setFileType for a fixed list of document types; while true the eraser's stroke toggle
	 * no longer opens the width panel.
	 */
	private boolean				mLimitEraserStoke				= false;
	/**
	 * Gate for the master switch; cleared by initView and set by setTotalLoadComplete.
	 */
	private boolean				mIsTotalLoadComplete			= false;
	/**
	 * Last value passed to setFileType; read only by the switch in that method.
	 */
	private int					mFileExtentionType				= 255;

	/**
	 * The viewer frame must contain every id used below: findViewById returns null for a missing
	 * one, and the listener setup then throws a NullPointerException. initializeLayout has to run
	 * before initializeListener because the listeners are attached to the fields it fills.
	 */
	public ViewerToolBar(FrameLayout aViewerFrame, Handler aViewerHandler, Context context)
	{
		mViewerFrame = aViewerFrame;
		mContext = context;
		mDrawingView = (DrawingView)aViewerFrame.findViewById(R.id.drawingview);
		mViewerHandler = aViewerHandler;
		
		initializeLayout();
		initializeListener();
	}

	/**
	 * Resolves each toolbar view once and caches it; all lookups search only the viewer frame's
	 * subtree.
	 */
	private void initializeLayout()
	{
		m_flFrame = (FrameLayout)mViewerFrame.findViewById(R.id.toolbar_frame);
		
		m_tbToggleSwitch = (ToggleButton)mViewerFrame.findViewById(R.id.toolbar_toggle_switch);
				
		m_llEditMode = (LinearLayout)mViewerFrame.findViewById(R.id.toolbar_mode);
		
		m_tbDrawingMode = (ToggleButton)mViewerFrame.findViewById(R.id.toolbar_drawing_btn);
		m_tbDrawingTool = (LinearLayout)mViewerFrame.findViewById(R.id.toolbar_drawing_tool);
		m_tbDrawingStroke = (ToggleButton)mViewerFrame.findViewById(R.id.toolbar_drawing_tool_stroke);
		m_tbDrawingColor = (ToggleButton)mViewerFrame.findViewById(R.id.toolbar_drawing_tool_color);
		
		m_tbHighlightMode = (ToggleButton)mViewerFrame.findViewById(R.id.toolbar_highlight_btn);
		m_tbHighlightTool = (LinearLayout)mViewerFrame.findViewById(R.id.toolbar_highlight_tool);
		m_tbHighlightStroke = (ToggleButton)mViewerFrame.findViewById(R.id.toolbar_highlight_tool_stroke);
		m_tbHighlightColor = (ToggleButton)mViewerFrame.findViewById(R.id.toolbar_highlight_tool_color);
		
		m_tbEraserMode = (ToggleButton)mViewerFrame.findViewById(R.id.toolbar_eraser_btn);
		m_tbEraserTool = (LinearLayout)mViewerFrame.findViewById(R.id.toolbar_eraser_tool);
		m_tbEraserStroke = (ToggleButton)mViewerFrame.findViewById(R.id.toolbar_eraser_tool_stroke);

		m_bEraserUndoAll = (Button)mViewerFrame.findViewById(R.id.toolbar_eraser_tool_undoall);
		

		m_tbMemoMode = (ToggleButton)mViewerFrame.findViewById(R.id.toolbar_memo_btn);
		
		// Drawing Tool
		m_flDrawingToolFrame = (FrameLayout) (FrameLayout)mViewerFrame.findViewById(R.id.toolbar_drawingtool_frame);
			
		// Drawing tool Stroke
		m_llStrokeFrame = (LinearLayout)mViewerFrame.findViewById(R.id.toolbar_drawingtool_stroke);
		m_tbPenWidth1 = (ToggleButton)mViewerFrame.findViewById(R.id.toolbar_drawingtool_stroke1);
		m_tbPenWidth2 = (ToggleButton)mViewerFrame.findViewById(R.id.toolbar_drawingtool_stroke2);
		m_tbPenWidth3 = (ToggleButton)mViewerFrame.findViewById(R.id.toolbar_drawingtool_stroke3);
		
		// Drawing tool Color
		m_llColorFrame = (LinearLayout)mViewerFrame.findViewById(R.id.toolbar_drawingtool_color);
		
		m_tbPenColor1 = (ToggleButton)mViewerFrame.findViewById(R.id.toolbar_drawingtool_color1);
		m_tbPenColor2 = (ToggleButton)mViewerFrame.findViewById(R.id.toolbar_drawingtool_color2);
		m_tbPenColor3 = (ToggleButton)mViewerFrame.findViewById(R.id.toolbar_drawingtool_color3);
		m_tbPenColor4 = (ToggleButton)mViewerFrame.findViewById(R.id.toolbar_drawingtool_color4);
		m_tbPenColor5 = (ToggleButton)mViewerFrame.findViewById(R.id.toolbar_drawingtool_color5);
		m_tbPenColor6 = (ToggleButton)mViewerFrame.findViewById(R.id.toolbar_drawingtool_color6);
		m_tbPenColor7 = (ToggleButton)mViewerFrame.findViewById(R.id.toolbar_drawingtool_color7);
		m_tbPenColor8 = (ToggleButton)mViewerFrame.findViewById(R.id.toolbar_drawingtool_color8);
		m_tbPenColor9 = (ToggleButton)mViewerFrame.findViewById(R.id.toolbar_drawingtool_color9);
	}

	/**
	 * Each mode toggle gets two listeners. onClick reacts to the user's tap, while
	 * onCheckedChanged also fires when code calls setChecked. That is how switching one mode off
	 * closes its tools even when another handler turned it off.
	 */
	private void initializeListener()
	{
		m_tbToggleSwitch.setOnClickListener(new View.OnClickListener()
		{				
			@Override
			public void onClick(View v)
			{
				// By the time onClick runs the toggle has already flipped, so isChecked is the new
				// state.
				if(((ToggleButton)v).isChecked()==true)
				{
					//  문서 다 열린 후에 할 수 있도록 한다.
					if(	mIsTotalLoadComplete == false) 
					{
						// Unchecking here fires the checked-change listener below, which hides the
						// edit row again; no message goes to the handler in this case.
						m_tbToggleSwitch.setChecked(false);						
					}
					else
					{
					    m_llEditMode.setVisibility(View.VISIBLE);

						// The handler gets 1 whenever the edit row opens with no tool active;
						// turning the switch off sends 0.
						sendLayoutSettingMessage(1);	
															
					}
				}
				else
					sendLayoutSettingMessage(0);
			}
		});

		// Runs for user taps and for setViewerMode's programmatic setChecked alike. Turning off
		// unchecks every mode and tool toggle, which in turn fires each mode's own checked-change
		// listener and closes its tool row.
		m_tbToggleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if(isChecked==false)
				{
					m_llEditMode.setVisibility(View.GONE);

					hideDrawingTool();

					m_tbDrawingMode.setChecked(false);
					m_tbDrawingStroke.setChecked(false);
					m_tbDrawingColor.setChecked(false);

					m_tbHighlightMode.setChecked(false);
					m_tbHighlightStroke.setChecked(false);
					m_tbHighlightColor.setChecked(false);

					m_tbEraserMode.setChecked(false);
					m_tbEraserStroke.setChecked(false);
					
					m_tbMemoMode.setChecked(false);
				}
				else
				{
					// Programmatic checks from setViewerMode land here, so the edit row opens
					// without the load-complete test and without a message.
					m_llEditMode.setVisibility(View.VISIBLE);
				}
			}
		});
		
		m_tbDrawingMode.setOnClickListener(new View.OnClickListener()
		{				
			@Override
			public void onClick(View v)
			{
				if(((ToggleButton)v).isChecked()==true)
				{	
					m_tbDrawingTool.setVisibility(View.VISIBLE);
					// Moves the shared panel to 66 dp; highlight uses 115 and eraser 164, each 49
					// dp apart, so one frame serves all three modes.
					m_flDrawingToolFrame.setY(Utils.dipToPixel(mContext, 66.0f));
					
					// Unchecking the other modes makes their checked-change listeners close their
					// tool rows, so only one mode stays active.
					m_tbHighlightMode.setChecked(false);					
					m_tbEraserMode.setChecked(false);
					m_tbMemoMode.setChecked(false);
					
					// Pen type 2 matches case 2 in setPenWidthLayout and setPenColorLayout, which
					// write setPenWidth and setPenColor. A stored width of 0 is treated as unset
					// and becomes 15, the middle button; a stored color of 0 becomes -16734639,
					// the fifth button.
					mDrawingView.setPenType(2);
					
					// Drawing tool stroke 처리
					if(mDrawingView.getPenWidth() == 0)
						setPenWidthLayout(2, 15);
					else
						setPenWidthLayout(2, mDrawingView.getPenWidth());
					
					// Drawing tool color 처리
					if(mDrawingView.getPenColor() == 0)
						setPenColorLayout(2, -16734639);
					else
						setPenColorLayout(2, mDrawingView.getPenColor());

					// Mode 3 is sent when drawing, highlight or eraser turns on; turning any of
					// them off sends 1 instead.
					sendLayoutSettingMessage(3);
				}
				else
				{
					// The tool row and shared panel both close, and the stroke and color toggles
					// are cleared so the next open starts with neither panel chosen.
					m_tbDrawingTool.setVisibility(View.GONE);
					
					hideDrawingTool();
					
					m_tbDrawingStroke.setChecked(false);
					m_tbDrawingColor.setChecked(false);
					
					sendLayoutSettingMessage(1);
				}
			}
		});
		
		// Covers the case where another mode or the master switch unchecks drawing; onClick does
		// not run then, so this listener is what clears its tools.
		m_tbDrawingMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if(isChecked==false)
				{
					hideDrawingTool();
					
					m_tbDrawingTool.setVisibility(View.GONE);
					
					m_tbDrawingStroke.setChecked(false);
					m_tbDrawingColor.setChecked(false);
				}
			}
		});
		
		m_tbDrawingStroke.setOnClickListener(new View.OnClickListener()
		{				
			@Override
			public void onClick(View v)
			{
				if(((ToggleButton)v).isChecked()==true)
				{			
					// Stroke and color toggles exclude each other within a mode: opening one panel
					// unchecks the other, and unchecking either just hides the shared frame.
					showStrokeDrawingTool(true);
					
					m_tbDrawingColor.setChecked(false);
				}					
				else
					hideDrawingTool();		
			}
		});
		
		m_tbDrawingColor.setOnClickListener(new View.OnClickListener()
		{				
			@Override
			public void onClick(View v)
			{
				if(((ToggleButton)v).isChecked()==true)
				{	
					// The pen offers all nine colors, so the first and ninth buttons are shown
					// again in case the highlighter hid them.
					m_tbPenColor1.setVisibility(View.VISIBLE);
					m_tbPenColor9.setVisibility(View.VISIBLE);

					showColorDrawingTool();
					
					m_tbDrawingStroke.setChecked(false);
				}		
				else
					hideDrawingTool();					
			}
		});
		
		m_tbHighlightMode.setOnClickListener(new View.OnClickListener()
		{				
			@Override
			public void onClick(View v)
			{
				if(((ToggleButton)v).isChecked()==true)
				{
					m_tbHighlightTool.setVisibility(View.VISIBLE);
					m_flDrawingToolFrame.setY(Utils.dipToPixel(mContext, 115.0f));
					
					m_tbDrawingMode.setChecked(false);
					m_tbEraserMode.setChecked(false);
					m_tbMemoMode.setChecked(false);
					
					// An unset highlight width (0) becomes 30, the first button, and an unset
					// color becomes -16734639, the fifth.
					mDrawingView.setPenType(3);
					
					// Drawing highlight tool stroke 처리
					if(mDrawingView.getHighlightWidth() == 0)
						setPenWidthLayout(3, 30);
					else
						setPenWidthLayout(3, mDrawingView.getHighlightWidth());
					
					// Drawing highlight tool color 처리
					if(mDrawingView.getHighlightColor() == 0)
						setPenColorLayout(3, -16734639);
					else
						setPenColorLayout(3, mDrawingView.getHighlightColor());

					sendLayoutSettingMessage(3);
				}
				else
				{
					m_tbHighlightTool.setVisibility(View.GONE);
					
					hideDrawingTool();
					
					m_tbHighlightStroke.setChecked(false);
					m_tbHighlightColor.setChecked(false);
					
					sendLayoutSettingMessage(1);
				}
			}
		});
		
		m_tbHighlightMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if(isChecked==false)
				{
					hideDrawingTool();
					
					m_tbHighlightTool.setVisibility(View.GONE);
					
					m_tbHighlightStroke.setChecked(false);
					m_tbHighlightColor.setChecked(false);
				}
			}
		});
		
		m_tbHighlightStroke.setOnClickListener(new View.OnClickListener()
		{				
			@Override
			public void onClick(View v)
			{
				if(((ToggleButton)v).isChecked()==true)
				{
					showStrokeDrawingTool(true);
					
					m_tbHighlightColor.setChecked(false);
				}
				else
					hideDrawingTool();					
			}
		});
		
		m_tbHighlightColor.setOnClickListener(new View.OnClickListener()
		{				
			@Override
			public void onClick(View v)
			{
				if(((ToggleButton)v).isChecked()==true)
				{
					// The highlighter offers only colors two to eight; these two buttons stay
					// hidden until the pen's color toggle shows them again.
					m_tbPenColor1.setVisibility(View.GONE);
					m_tbPenColor9.setVisibility(View.GONE);
					
					showColorDrawingTool();
					
					m_tbHighlightStroke.setChecked(false);
				}
				else
					hideDrawingTool();				
			}
		});
		
		m_tbEraserMode.setOnClickListener(new View.OnClickListener()
		{				
			@Override
			public void onClick(View v)
			{
				if(((ToggleButton)v).isChecked()==true)
				{
					m_tbEraserTool.setVisibility(View.VISIBLE);
					m_flDrawingToolFrame.setY(Utils.dipToPixel(mContext, 164.0f));
					
					m_tbDrawingMode.setChecked(false);					
					m_tbHighlightMode.setChecked(false);
					m_tbMemoMode.setChecked(false);
					
					// The eraser has only a width; a stored 0 becomes 41, which marks the first
					// button.
					mDrawingView.setPenType(1);
					
					// Drawing Eraser tool stroke 처리
					if(mDrawingView.getEraserWidth() == 0)
						setPenWidthLayout(1, 41);
					else
						setPenWidthLayout(1, mDrawingView.getEraserWidth());

					sendLayoutSettingMessage(3);
				}		
				else
				{
					m_tbEraserTool.setVisibility(View.GONE);
					
					hideDrawingTool();
					
					m_tbEraserStroke.setChecked(false);
					
					sendLayoutSettingMessage(1);
				}
			}
		});
		
		m_tbEraserMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if(isChecked==false)
				{
					hideDrawingTool();				
					
					m_tbEraserTool.setVisibility(View.GONE);		
					
					m_tbEraserStroke.setChecked(false);
				}
			}
		});
		
		m_tbEraserStroke.setOnClickListener(new View.OnClickListener()
		{				
			@Override
			public void onClick(View v)
			{
				// While mLimitEraserStoke is set, showStrokeDrawingTool(false) does nothing, so
				// the toggle shows as checked but no width panel opens.
				if(((ToggleButton)v).isChecked()==true)										
					showStrokeDrawingTool(!mLimitEraserStoke);					
				else
					hideDrawingTool();					
			}
		});		

		m_bEraserUndoAll.setOnClickListener(new View.OnClickListener()
		{				
			@Override
			public void onClick(View v)
			{
				hideDrawingTool();
					
				// The handler acts on this code; the toolbar itself changes no strokes.
				mViewerHandler.sendEmptyMessage(805306368);
			}
		});		
		
		m_tbMemoMode.setOnClickListener(new View.OnClickListener()
		{				
			@Override
			public void onClick(View v)
			{
				if(((ToggleButton)v).isChecked()==true)
				{	
					// Memo excludes the three drawing modes but has no tool row; layout mode 2 is
					// sent when it turns on.
					m_tbDrawingMode.setChecked(false);
					m_tbHighlightMode.setChecked(false);
					m_tbEraserMode.setChecked(false);
					
					sendLayoutSettingMessage(2);
				}		
				else
				{
					// Only the off path resets the background drawable; turning memo on leaves the
					// background as it was.
					m_tbMemoMode.setBackgroundResource(R.drawable.btn_viewer_toolbar_memo);

					sendLayoutSettingMessage(1);
				}
			}
		});	
		
		m_tbPenWidth1.setOnClickListener(new View.OnClickListener()
		{				
			@Override
			public void onClick(View v)
			{
				// The target is the first checked stroke toggle in the order pen, highlight,
				// eraser. Button one means 25, 30 or 41 respectively. If none is checked the click
				// does nothing.
				if(m_tbDrawingStroke.isChecked())
					setStroke(m_tbDrawingStroke, 2, 25);
				else if(m_tbHighlightStroke.isChecked())
					setStroke(m_tbHighlightStroke, 3, 30);
				else if(m_tbEraserStroke.isChecked())
					setStroke(m_tbEraserStroke, 1, 41);
			}
		});
		
		m_tbPenWidth2.setOnClickListener(new View.OnClickListener()
		{				
			@Override
			public void onClick(View v)
			{
				// Button two means 15, 20 or 31 for pen, highlight and eraser.
				if(m_tbDrawingStroke.isChecked())
					setStroke(m_tbDrawingStroke, 2, 15);
				else if(m_tbHighlightStroke.isChecked())
					setStroke(m_tbHighlightStroke, 3, 20);
				else if(m_tbEraserStroke.isChecked())
					setStroke(m_tbEraserStroke, 1, 31);
			}
		});
		
		m_tbPenWidth3.setOnClickListener(new View.OnClickListener()
		{				
			@Override
			public void onClick(View v)
			{
				// Button three means 5, 10 or 21 for pen, highlight and eraser.
				if(m_tbDrawingStroke.isChecked())
					setStroke(m_tbDrawingStroke, 2, 5);
				else if(m_tbHighlightStroke.isChecked())
					setStroke(m_tbHighlightStroke, 3, 10);
				else if(m_tbEraserStroke.isChecked())
					setStroke(m_tbEraserStroke, 1, 21);
			}
		});
		
		m_tbPenColor1.setOnClickListener(new View.OnClickListener()
		{				
			@Override
			public void onClick(View v)
			{
				// Color clicks go to the pen if its color toggle is checked, otherwise to the
				// highlighter. Each button passes the same int to both, and with neither toggle
				// checked nothing changes.
				if(m_tbDrawingColor.isChecked())
					setColor(m_tbDrawingColor, 2, -1);
				else if(m_tbHighlightColor.isChecked())
					setColor(m_tbHighlightColor, 3, -1);
			}
		});
		
		m_tbPenColor2.setOnClickListener(new View.OnClickListener()
		{				
			@Override
			public void onClick(View v)
			{
				if(m_tbDrawingColor.isChecked())
					setColor(m_tbDrawingColor, 2, -1172444);
				else if(m_tbHighlightColor.isChecked())
					setColor(m_tbHighlightColor, 3, -1172444);
			}
		});
		
		m_tbPenColor3.setOnClickListener(new View.OnClickListener()
		{				
			@Override
			public void onClick(View v)
			{
				if(m_tbDrawingColor.isChecked())
					setColor(m_tbDrawingColor, 2, -891614);
				else if(m_tbHighlightColor.isChecked())
					setColor(m_tbHighlightColor, 3, -891614);
			}
		});
		
		m_tbPenColor4.setOnClickListener(new View.OnClickListener()
		{				
			@Override
			public void onClick(View v)
			{
				if(m_tbDrawingColor.isChecked())
					setColor(m_tbDrawingColor, 2, -3584);
				else if(m_tbHighlightColor.isChecked())
					setColor(m_tbHighlightColor, 3, -3584);
			}
		});
		
		m_tbPenColor5.setOnClickListener(new View.OnClickListener()
		{				
			@Override
			public void onClick(View v)
			{
				if(m_tbDrawingColor.isChecked())
					setColor(m_tbDrawingColor, 2, -16734639);
				else if(m_tbHighlightColor.isChecked())
					setColor(m_tbHighlightColor, 3, -16734639);
			}
		});
		
		m_tbPenColor6.setOnClickListener(new View.OnClickListener()
		{				
			@Override
			public void onClick(View v)
			{
				if(m_tbDrawingColor.isChecked())
					setColor(m_tbDrawingColor, 2, -16732432);
				else if(m_tbHighlightColor.isChecked())
					setColor(m_tbHighlightColor, 3, -16732432);
			}
		});
		
		m_tbPenColor7.setOnClickListener(new View.OnClickListener()
		{				
			@Override
			public void onClick(View v)
			{
				if(m_tbDrawingColor.isChecked())
					setColor(m_tbDrawingColor, 2, -13749870);
				else if(m_tbHighlightColor.isChecked())
					setColor(m_tbHighlightColor, 3, -13749870);
			}
		});
		
		m_tbPenColor8.setOnClickListener(new View.OnClickListener()
		{				
			@Override
			public void onClick(View v)
			{
				if(m_tbDrawingColor.isChecked())
					setColor(m_tbDrawingColor, 2, -7577031);
				else if(m_tbHighlightColor.isChecked())
					setColor(m_tbHighlightColor, 3, -7577031);
			}
		});
		
		m_tbPenColor9.setOnClickListener(new View.OnClickListener()
		{				
			@Override
			public void onClick(View v)
			{
				if(m_tbDrawingColor.isChecked())
					setColor(m_tbDrawingColor, 2, -16777216);
				else if(m_tbHighlightColor.isChecked())
					setColor(m_tbHighlightColor, 3, -16777216);
			}
		});
	}
	
	/**
	 * Drawing tool Stroke Select
	 * @param nPenType
	 * @param nPenWidth
	 */
	public void setPenWidthLayout(int nPenType, int nPenWidth)
	{
		// Maps a width to one of three buttons and one drawable, then stores a width in the
		// DrawingView. For pen type 2, default sits between the cases but still only catches
		// unlisted values: 0 or 15 gives button two and width 15, while 25 and 5 pick buttons one
		// and three. Pen types other than 1, 2 and 3 change nothing.
		switch(nPenType)
		{
			case 2:
				switch(nPenWidth)
				{
					case 25:
						setPenWidthLayout(true, false, false);
						m_tbDrawingStroke.setBackgroundDrawable(getDrawableResource(R.drawable.toolbar_pen_width1));
						mDrawingView.setPenWidth(25);
						break;

					default:
						setPenWidthLayout(false, true, false);
						m_tbDrawingStroke.setBackgroundDrawable(getDrawableResource(R.drawable.toolbar_pen_width2));
						mDrawingView.setPenWidth(15);
						break;

					case 5:
						setPenWidthLayout(false, false, true);
						m_tbDrawingStroke.setBackgroundDrawable(getDrawableResource(R.drawable.toolbar_pen_width3));
						mDrawingView.setPenWidth(5);
						break;
				}
				break;

			case 3:
				switch(nPenWidth)
				{
					// Highlight and eraser default to their first button: any unlisted width, such
					// as 0, stores 30 for highlight or 41 for the eraser.
					case 10:
						setPenWidthLayout(false, false, true);
						m_tbHighlightStroke.setBackgroundDrawable(getDrawableResource(R.drawable.toolbar_pen_width3));
						mDrawingView.setHighlightWidth(10);
						break;

					case 20:
						setPenWidthLayout(false, true, false);
						m_tbHighlightStroke.setBackgroundDrawable(getDrawableResource(R.drawable.toolbar_pen_width2));
						mDrawingView.setHighlightWidth(20);
						break;

					default:
						setPenWidthLayout(true, false, false);
						m_tbHighlightStroke.setBackgroundDrawable(getDrawableResource(R.drawable.toolbar_pen_width1));
						mDrawingView.setHighlightWidth(30);
						break;
				}
				break;

			case 1:
				switch(nPenWidth)
				{
					case 21:
						setPenWidthLayout(false, false, true);
						m_tbEraserStroke.setBackgroundDrawable(getDrawableResource(R.drawable.toolbar_pen_width3));
						mDrawingView.setEraserWidth(21);
						break;

					case 31:
						setPenWidthLayout(false, true, false);
						m_tbEraserStroke.setBackgroundDrawable(getDrawableResource(R.drawable.toolbar_pen_width2));
						mDrawingView.setEraserWidth(31);
						break;

					default:
						setPenWidthLayout(true, false, false);
						m_tbEraserStroke.setBackgroundDrawable(getDrawableResource(R.drawable.toolbar_pen_width1));
						mDrawingView.setEraserWidth(41);
						break;
				}
				break;
			}
	}
	
	/**
	 * Drawing tool Color Select
	 * @param nPenType
	 * @param nPenColor
	 */
	public void setPenColorLayout(int nPenType, int nPenColor)
	{
		// Same scheme for color: nine known ints map to nine buttons and drawables. Any other
		// value, including 0, falls to default, which checks button five and stores -16734639.
		// Only pen types 2 and 3 are handled.
		switch(nPenType)
		{
			case 2:
				switch(nPenColor)
				{
				case -1:
					setPenColorLayout(true, false, false, false, false, false, false, false, false);
					m_tbDrawingColor.setBackgroundDrawable(getDrawableResource(R.drawable.toolbar_pen_color1));
					mDrawingView.setPenColor(-1);
					break;

				case -1172444:
					setPenColorLayout(false, true, false, false, false, false, false, false, false);
					m_tbDrawingColor.setBackgroundDrawable(getDrawableResource(R.drawable.toolbar_pen_color2));
					mDrawingView.setPenColor(-1172444);
					break;

				case -891614:
					setPenColorLayout(false, false, true, false, false, false, false, false, false);
					m_tbDrawingColor.setBackgroundDrawable(getDrawableResource(R.drawable.toolbar_pen_color3));
					mDrawingView.setPenColor(-891614);
					break;

				case -3584:
					setPenColorLayout(false, false, false, true, false, false, false, false, false);
					m_tbDrawingColor.setBackgroundDrawable(getDrawableResource(R.drawable.toolbar_pen_color4));
					mDrawingView.setPenColor(-3584);
					break;

				default:
					setPenColorLayout(false, false, false, false, true, false, false, false, false);
					m_tbDrawingColor.setBackgroundDrawable(getDrawableResource(R.drawable.toolbar_pen_color5));
					mDrawingView.setPenColor(-16734639);
					break;

				case -16732432:
					setPenColorLayout(false, false, false, false, false, true, false, false, false);
					m_tbDrawingColor.setBackgroundDrawable(getDrawableResource(R.drawable.toolbar_pen_color6));
					mDrawingView.setPenColor(-16732432);
					break;

				case -13749870:
					setPenColorLayout(false, false, false, false, false, false, true, false, false);
					m_tbDrawingColor.setBackgroundDrawable(getDrawableResource(R.drawable.toolbar_pen_color7));
					mDrawingView.setPenColor(-13749870);
					break;

				case -7577031:
					setPenColorLayout(false, false, false, false, false, false, false, true, false);
					m_tbDrawingColor.setBackgroundDrawable(getDrawableResource(R.drawable.toolbar_pen_color8));
					mDrawingView.setPenColor(-7577031);
					break;

				case -16777216:
					setPenColorLayout(false, false, false, false, false, false, false, false, true);
					m_tbDrawingColor.setBackgroundDrawable(getDrawableResource(R.drawable.toolbar_pen_color9));
					mDrawingView.setPenColor(-16777216);
					break;
				}
				break;

			case 3:
				switch(nPenColor)
				{
				case -1:
					setPenColorLayout(true, false, false, false, false, false, false, false, false);
					m_tbHighlightColor.setBackgroundDrawable(getDrawableResource(R.drawable.toolbar_pen_color1));
					mDrawingView.setHighlightColor(-1);
					break;

				case -1172444:
					setPenColorLayout(false, true, false, false, false, false, false, false, false);
					m_tbHighlightColor.setBackgroundDrawable(getDrawableResource(R.drawable.toolbar_pen_color2));
					mDrawingView.setHighlightColor(-1172444);
					break;

				case -891614:
					setPenColorLayout(false, false, true, false, false, false, false, false, false);
					m_tbHighlightColor.setBackgroundDrawable(getDrawableResource(R.drawable.toolbar_pen_color3));
					mDrawingView.setHighlightColor(-891614);
					break;

				case -3584:
					setPenColorLayout(false, false, false, true, false, false, false, false, false);
					m_tbHighlightColor.setBackgroundDrawable(getDrawableResource(R.drawable.toolbar_pen_color4));
					mDrawingView.setHighlightColor(-3584);
					break;

				default:
					setPenColorLayout(false, false, false, false, true, false, false, false, false);
					m_tbHighlightColor.setBackgroundDrawable(getDrawableResource(R.drawable.toolbar_pen_color5));
					mDrawingView.setHighlightColor(-16734639);
					break;

				case -16732432:
					setPenColorLayout(false, false, false, false, false, true, false, false, false);
					m_tbHighlightColor.setBackgroundDrawable(getDrawableResource(R.drawable.toolbar_pen_color6));
					mDrawingView.setHighlightColor(-16732432);
					break;

				case -13749870:
					setPenColorLayout(false, false, false, false, false, false, true, false, false);
					m_tbHighlightColor.setBackgroundDrawable(getDrawableResource(R.drawable.toolbar_pen_color7));
					mDrawingView.setHighlightColor(-13749870);
					break;

				case -7577031:
					setPenColorLayout(false, false, false, false, false, false, false, true, false);
					m_tbHighlightColor.setBackgroundDrawable(getDrawableResource(R.drawable.toolbar_pen_color8));
					mDrawingView.setHighlightColor(-7577031);
					break;

				case -16777216:
					setPenColorLayout(false, false, false, false, false, false, false, false, true);
					m_tbHighlightColor.setBackgroundDrawable(getDrawableResource(R.drawable.toolbar_pen_color9));
					mDrawingView.setHighlightColor(-16777216);
					break;
				}
				break;
			}
	}
	
	/**
	 * Drawing tool Color Selection
	 */
	private void setPenColorLayout(boolean bColor1, boolean bColor2, boolean bColor3, boolean bColor4, boolean bColor5,
			boolean bColor6, boolean bColor7, boolean bColor8, boolean bColor9)
	{
		// Sets all nine checks together; every caller passes exactly one true, so the nine buttons
		// act as a radio group.
		m_tbPenColor1.setChecked(bColor1);
		m_tbPenColor2.setChecked(bColor2);
		m_tbPenColor3.setChecked(bColor3);
		m_tbPenColor4.setChecked(bColor4);
		m_tbPenColor5.setChecked(bColor5);
		m_tbPenColor6.setChecked(bColor6);
		m_tbPenColor7.setChecked(bColor7);
		m_tbPenColor8.setChecked(bColor8);
		m_tbPenColor9.setChecked(bColor9);
	}
	
	/**
	 * Drawing tool Stroke Selection
	 * @param bWidth1
	 * @param bWidth2
	 * @param bWidth3
	 */
	private void setPenWidthLayout(boolean bWidth1, boolean bWidth2, boolean bWidth3)
	{
		// Same radio-group idea for widths: each caller passes exactly one true. Unlike the int
		// overload, this one touches only the buttons and never the DrawingView.
		m_tbPenWidth1.setChecked(bWidth1);
		m_tbPenWidth2.setChecked(bWidth2);
		m_tbPenWidth3.setChecked(bWidth3);
	}
	
	/**
	 * Stroke 변경내역을 적용
	 * @param button
	 * @param pentype
	 * @param penwidth
	 */
	private void setStroke(ToggleButton button,int pentype, int penwidth)
	{
		// Applies the width, then unchecks the stroke toggle and closes the panel, so one pick
		// ends the interaction. Unchecking through setChecked does not run that toggle's onClick,
		// so no layout message is sent.
		setPenWidthLayout(pentype, penwidth);
		button.setChecked(false);
		hideDrawingTool();
	}
	
	/**
	 * Color 변경내역을 적용
	 * @param button
	 * @param pentype
	 * @param Color
	 */
	private void setColor(ToggleButton button,int pentype, int Color)
	{
		// Color counterpart of setStroke: apply, uncheck the color toggle, close the panel.
		setPenColorLayout(pentype, Color);
		button.setChecked(false);
		hideDrawingTool();
	}
	
	/**
	 * int 타입의 id로 Drawable 리소스를 얻어오는 함수
	 * 
	 * @param id
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private Drawable getDrawableResource(int id)
	{
		// Resolves through the viewer frame's context using the deprecated one-argument
		// Resources.getDrawable, which the annotation above silences.
		return mViewerFrame.getContext().getResources().getDrawable(id);
	}
	
	/**
	 * Show Drawing Tool (stroke Framelayout과 color framelayout 중 하나만 실행)
	 */
	private void showStrokeDrawingTool(boolean bShow)
	{
		// A false argument leaves every view as it is; that is how the eraser limit suppresses the
		// width panel.
		if(bShow)
		{
			m_flDrawingToolFrame.setVisibility(View.VISIBLE);
			m_llStrokeFrame.setVisibility(View.VISIBLE);
			m_llColorFrame.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows the color list in the shared frame and hides the stroke list; callers set which color
	 * buttons are visible before calling.
	 */
	private void showColorDrawingTool()
	{
		m_flDrawingToolFrame.setVisibility(View.VISIBLE);
		m_llStrokeFrame.setVisibility(View.GONE);
		m_llColorFrame.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hide Drawing Tool
	 */
	private void hideDrawingTool()
	{
		// Hides the frame and both lists, so a later show call only has to turn on the list it
		// needs.
		m_flDrawingToolFrame.setVisibility(View.GONE);
		m_llStrokeFrame.setVisibility(View.GONE);
		m_llColorFrame.setVisibility(View.GONE);
	}
	
	/**
	 * Sends the layout setting message to the viewer handler
	 * @param viewmode
	 */
	private void sendLayoutSettingMessage(int viewmode)
	{
		// A fresh Message each call carries a fixed what code and the mode in arg1. The values
		// sent are 0 when the switch goes off, 1 when the edit row opens or a mode turns off, 2
		// when memo turns on, and 3 when a drawing tool turns on.
		Message msg = new Message();
		msg.what = 268435456;
		msg.arg1 = viewmode;
		mViewerHandler.sendMessage(msg);
	}

	/**
	 * 현재 View mode를 설장합니다.
	 * @param mode
	 */
	public void setViewerMode(int mode)
	{
		// Mode 0 unchecks the switch, which resets every tool, then lets B2BConfig decide whether
		// memo and the whole toolbar show. Modes 1 and 3 check the switch without the load test,
		// and mode 4 unchecks it and hides the toolbar. Any other value only shows the frame.
		switch(mode)
		{
		case 0:
			
			if (m_tbToggleSwitch.isChecked())
				m_tbToggleSwitch.setChecked(false);
		
			if(B2BConfig.useMemo())
				m_tbMemoMode.setVisibility(View.VISIBLE);
			else
				m_tbMemoMode.setVisibility(View.GONE);	

			if(B2BConfig.useDrawing())
				setVisibility(View.VISIBLE);
			else
				setVisibility(View.GONE);
			
			break;
		case 1:
		case 3:
			m_tbToggleSwitch.setChecked(true);
			setVisibility(View.VISIBLE);
			break;
		case 4:
			m_tbToggleSwitch.setChecked(false);
			setVisibility(View.GONE);		
			break;
		default:
			setVisibility(View.VISIBLE);
		break;
		}
	}
	
	/**
	 * Affects only the outer frame; children keep their own visibility, so the edit row reappears
	 * as it was when the frame is shown again.
	 */
	public void setVisibility(int visible)
	{
		m_flFrame.setVisibility(visible);
	}

	/**
	 * 현재 문서 extention type을 설정합니다.
	 * @param fileType
	 */
	public void setFileType(int fileType)
	{
		// Listed types show the toolbar subject to B2BConfig and set the eraser limit; type 2 and
		// every unlisted type hide the toolbar and clear it. For example, 10 with drawing enabled
		// shows the frame and sets the limit, while 2 hides the frame.
		mFileExtentionType = fileType;
		switch (mFileExtentionType)
		{
		case 3:
		case 10:
		case 11:
		case 12:
		case 15:
		case 19:
		case 20:
			mLimitEraserStoke = true;
			if(B2BConfig.useMemo())
				m_tbMemoMode.setVisibility(View.VISIBLE);
			else
				m_tbMemoMode.setVisibility(View.GONE);
			if(B2BConfig.useDrawing())
				setVisibility(View.VISIBLE);
			else
				setVisibility(View.GONE);
			break;
		case 2:
			mLimitEraserStoke = false;
			setVisibility(View.GONE);
			break;

		default:
			mLimitEraserStoke = false;
			setVisibility(View.GONE);
		}		
	}
	
	/**
	 * Call when a new document starts loading; until setTotalLoadComplete(true) follows, tapping
	 * the switch on is undone at once.
	 */
	public void initView()
	{
		mIsTotalLoadComplete = false;
	}
	
	/**
	 * Passing false has the same effect as initView; passing true lets the master switch stay on
	 * when tapped.
	 */
	public void setTotalLoadComplete(boolean bIsTotalLoadComplete)
	{
		mIsTotalLoadComplete = bIsTotalLoadComplete;
	}

}
