/*
 * Paints an `IPaintable` through a pan-and-zoom view and converts mouse positions into the same
 * user coordinates for an `IMouseHandler`. The view is defined by `scale`, `centreX` and
 * `centreY`: the user point (`centreX`, `centreY`) sits at the panel's centre, magnified by
 * `scale`. `paintComponent` applies this mapping, and `viewXtoUserX`/`viewYtoUserY` invert it. The
 * Drag and Select toggles set `dragAllowed`: in drag mode a press that moves past a threshold pans
 * the view, otherwise events go straight to the handler. `init` must run before the panel is
 * painted, which the protected constructor leaves to the subclass.
 */
package solitaire;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * This panel shows a canvas that can be scrolled by clicking and dragging.
 * The graphics are scaled by the + / - buttons.
 */
public class ZoomPanel extends JPanel 
	implements MouseListener, MouseMotionListener
	{	
	private IPaintable innerPanel;
	private IMouseHandler mouseHandler;
	private JButton zoomInButton = new JButton("+");
	private JButton zoomOutButton = new JButton("-");
	private JToggleButton dragButton = new JToggleButton("Drag", true);
	private JToggleButton selectButton = new JToggleButton("Select");
	private JButton resetButton = new JButton("Reset View");

	private double scale = 1.0;
	private double centreX = 0.0;
	private double centreY = 0.0;
	
	boolean dragAllowed = true;
	
	/**
	 * Creates a panel to hold everything
	 */
	public ZoomPanel(IPaintable panel, IMouseHandler handler)
		{
		init(panel, handler);
		}
	
	/**
	 * Creates an uninitialised panel; a derived class is expected to call init
	 */
	protected ZoomPanel()
		{
		}
	
	protected void init(IPaintable panel, IMouseHandler handler)
		{
		setLayout(new BorderLayout());
		
		innerPanel = panel;
		mouseHandler = handler;
		
		// Without a handler no mouse listeners are added, so the view can then be panned neither
		// by the mouse nor used for clicking.
		if (mouseHandler != null)
			{
			addMouseListener(this);
			addMouseMotionListener(this);
			}
		
		// Add buttons
		Box box = Box.createHorizontalBox();
		box.add(zoomInButton);
		box.add(zoomOutButton);
		box.add(dragButton);
		box.add(selectButton);
		box.add(resetButton);
		
		add(box, BorderLayout.NORTH);
		
		// The group makes Drag and Select mutually exclusive, and Drag starts selected.
		ButtonGroup bg = new ButtonGroup();
		bg.add(dragButton);
		bg.add(selectButton);
		
		zoomInButton.addActionListener(new ActionListener()
			{
			@Override
			public void actionPerformed(ActionEvent e)
				{
				zoomIn();
				}
			});

		zoomOutButton.addActionListener(new ActionListener()
			{
			@Override
			public void actionPerformed(ActionEvent e)
				{
				zoomOut();
				}
			});
		
		dragButton.addActionListener(new ActionListener()
			{			
			@Override
			public void actionPerformed(ActionEvent e)
				{
				dragAllowed = true;
				}
			});
		selectButton.addActionListener(new ActionListener()
			{						
			@Override
			public void actionPerformed(ActionEvent e)
				{
				dragAllowed = false;
				}
			});
		
		resetButton.addActionListener(new ActionListener()
			{
			@Override
			public void actionPerformed(ActionEvent e)
				{
				resetView();
				}
			});
		}

	@Override
	protected void paintComponent(Graphics g)
		{
		int wi = getWidth();
		int hi = getHeight();
		Graphics2D g2 = (Graphics2D)g;
		
		// clearRect fills with the drawing surface's background, which is this panel's colour only
		// once it is set here.
		g2.setBackground(getBackground());
		g.clearRect(0, 0, wi, hi);
		
		double w = wi / 2.0;
		double h = hi / 2.0;
		
		AffineTransform oldTransform = g2.getTransform();
		// Maps user point x to (x - `centreX`) * `scale` + `wi`/2, and likewise for y.
		g2.translate(w,h);
		g2.scale(scale, scale);
		g2.translate(-centreX, -centreY);
		// The visible area is converted to user units for `paint`. For example, width 400, scale 2
		// and `centreX` 0 give a visible x range of -100 to 100.
		w /= scale;
		h /= scale;
		innerPanel.paint(g2, centreX - w, centreY - h, centreX + w, centreY + h);
		g2.setTransform(oldTransform);
		}
	
	public void resetView()
		{
		Rectangle2D bound = innerPanel.getBoundingRectangle();
		if (bound == null)	return;
		
		double minx, maxx, miny, maxy;
		minx = bound.getMinX();
		maxx = bound.getMaxX();
		miny = bound.getMinY();
		maxy = bound.getMaxY();
		
		centreX = (minx + maxx)/2;
		centreY = (miny + maxy)/2;
		// The view fits the whole bounding rectangle using the smaller axis scale. For example, a
		// 400x300 panel and bounds of 0..100 by 0..50 give `scalex` 4 and `scaley` 6, so the scale
		// is 4, centred on (50, 25).
		double scaley = getHeight() / (maxy - miny);
		double scalex = getWidth() / (maxx - minx);
		scale = Math.min(scalex,scaley);
		
		repaint();
		}
	
	final double scalefactor = 1.2;
	
	public void zoomIn() 
		{
		// Each step multiplies the scale by 1.2, and only while it is below 10, so the scale never
		// exceeds about 12. Zooming out likewise stops once the scale is at or below 0.1.
		if (scale < 10)
			{
			scale *= scalefactor;
			repaint();
			}
		}

	public void zoomOut() 
		{
		if (scale > 0.1)
			{
			scale /= scalefactor;
			repaint();
			}
		}
	
	/**
	 * This inverts the x mapping used in `paintComponent`. For example, width 400, scale 2,
	 * `centreX` 10 and x = 300 give (300 - 200) / 2 + 10 = 60.
	 */
	private double viewXtoUserX(int x)
		{
		double w = getWidth() / 2;
		return (x - w) / scale + centreX;
		}

	private double viewYtoUserY(int y)
		{
		double h = getHeight() / 2;
		return (y - h) / scale + centreY;
		}
	
	@Override
	public void mouseClicked(MouseEvent me)
		{
		if (mouseHandler != null)	mouseHandler.clicked(
			viewXtoUserX(me.getX()),
			viewYtoUserY(me.getY()));
		}
	
	@Override
	public void mouseEntered(MouseEvent me)
		{
		if (mouseHandler != null)	mouseHandler.entered();
		}

	@Override
	public void mouseExited(MouseEvent me)
		{
		if (mouseHandler != null)	mouseHandler.exited();
		}

	/**
	 * These hold the press position until panning starts, and after that the last position used
	 * for panning.
	 */
	private int lastX;
	private int lastY;
	private boolean isDragging = false;
	/**
	 * The value is compared with the squared distance, so panning starts after more than about 4.5
	 * pixels of movement. For example, (3, 3) gives 18 and does not pan, while (4, 3) gives 25 and
	 * does.
	 */
	private final int dragSensitivity = 20;
	
	@Override
	public void mousePressed(MouseEvent me)
		{
		// In drag mode the press is held back, and it reaches the handler at release only if no
		// panning happened.
		if (dragAllowed)
			{
			lastX = me.getX();
			lastY = me.getY();
			}
		else
			{
			
			if (mouseHandler != null)	mouseHandler.pressed(
				viewXtoUserX(me.getX()),
				viewYtoUserY(me.getY()));
			}
		}

	@Override
	public void mouseReleased(MouseEvent me)
		{
		if (mouseHandler != null)
			{
			if (!dragAllowed)
				{
				mouseHandler.released(viewXtoUserX(me.getX()),viewYtoUserY(me.getY()));
				}
			else
				{
				// `lastX` and `lastY` still hold the press position here, because they change only
				// while panning.
				if (!isDragging)
					{
					// Not dragged far enough, so pass the press and release on as a click
					mouseHandler.pressed(viewXtoUserX(lastX), viewYtoUserY(lastY));
					mouseHandler.released(viewXtoUserX(me.getX()),viewYtoUserY(me.getY()));
					}
				}
			}
		// The flag is reset on every release so that each new gesture must cross the threshold
		// again.
		isDragging = false;
		}
	
	@Override
	public void mouseDragged(MouseEvent me)
		{
		int xi = me.getX();
		int yi = me.getY();
		if (dragAllowed)
			{
			int dx = xi - lastX;
			int dy = yi - lastY;
			if (!isDragging)
				{
				if (dx*dx + dy*dy > dragSensitivity)	isDragging = true;
				}

			if (isDragging)
				{
				// The centre moves by the pointer's motion divided by the scale, so the content
				// follows the pointer. Dragging 10 pixels right at scale 2 moves the centre 5
				// units left.
				centreX -= dx/scale;
				centreY -= dy/scale;
				lastX = xi;
				lastY = yi;
				repaint();
				}
			}
		else if (mouseHandler != null)
			{
			// In select mode drags go to the handler in user coordinates, and no panning takes
			// place.
			mouseHandler.dragged(viewXtoUserX(xi),viewYtoUserY(yi));
			}
		}

	@Override
	public void mouseMoved(MouseEvent me)
		{
		if (mouseHandler != null)	mouseHandler.moved(
			viewXtoUserX(me.getX()),
			viewYtoUserY(me.getY()));
		}
	}
