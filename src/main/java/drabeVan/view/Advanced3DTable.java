package drabeVan.view;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLCapabilities;
import com.jogamp.opengl.GLEventListener;
import com.jogamp.opengl.GLProfile;
import com.jogamp.opengl.awt.GLJPanel;
import com.jogamp.opengl.glu.GLU;
import com.jogamp.opengl.util.FPSAnimator;
import com.jogamp.opengl.util.gl2.GLUT;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.nio.FloatBuffer;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JPanel;

public class Advanced3DTable extends JPanel 
                          implements GLEventListener, MouseListener, MouseMotionListener {
	
	// constants for 3D table rendering
		private static final int	RPM_BASE	= 500;
			
		private static final int	RPM_MAX		= 9000;  
			
		private static final int	RPM_STEP	= 500;   

		
		private static final int	TPS_BASE	= 0;
		private static final int	TPS_MAX		= 100;
		private static final int	TPS_STEP	= 20;

	private GLJPanel glJPanel;
	private GLU glu;
	private GLUT glut;
	private GLCapabilities caps;

	/** 
	 * Animator for animation of JOGL 
	 * 
	 * @return the animator
	 */
	public FPSAnimator getFPSAnimator() {
		return animator;
	}

		private FPSAnimator animator;

	// Arrays to hold vertices for grid lines
		private float[] backGridCtrlPts;
		private FloatBuffer backGridBuf;
		
		private float[] sideGridCtrlPts;
		private FloatBuffer sideGridBuf;
		
		private float[] bottomGridCtrlPts;
		private FloatBuffer bottomGridBuf;
		
		private float[] dataGridCtrlPts;
				
		private boolean gridFill = true;
		
		private float scaleMax;
		private float colorMax;
		private float scaleColorMax;
		
		private int axisRowVals;
		private int axisColVals; 
		private int axishVals = 4;  
		
		private int rowVals;
		private int colVals;
		
		// Table parameters
		private float bw;
		private float sw;
		private float h;		
		
		private float th = 0;
		private float ph = 30;
		private float radius = 16;  
		
		private NumberFormat numberFormat; 

		private float dataMax;
		private String dataType; 


		private Advanced3DTableVertexColorer vertexColorer = new Advanced3DTableVertexColorer();

		// Mouse tracking
		private int mouseX;
		private int mouseY;

	/**
	 * Constructor with fix pre-set.
	 * 
	 * @param enableFix = enable fixed-size rendering mode.
	 */
	public Advanced3DTable(boolean enableFix) {
		
		// Setup number formatter
		numberFormat = NumberFormat.getInstance(Locale.US);
		// Labels always show two decimals with US separators.
		numberFormat.setMinimumFractionDigits(2);
		numberFormat.setMaximumFractionDigits(2);
				
		// Setup GLU 
		glu = new GLU();
		
		// Setup GLUT 
		glut = new GLUT();

		this.setVisible(true);

		/** get a reference to a GLProfile object */
		GLProfile glp = GLProfile.getDefault();

		/** get a reference to a GLCapabilities object */
		caps = new GLCapabilities(glp);

		/** enable double buffering */
		caps.setDoubleBuffered(true);

		/** enable hardware acceleration */
		caps.setHardwareAccelerated(true);

		 glJPanel = new GLJPanel(caps);		
		 
		// apply the selected rendering mode
		setFix3DRenderingEnabled(enableFix);
		 
		 glJPanel.addGLEventListener(this);
		 glJPanel.addMouseListener(this);
		 glJPanel.addMouseMotionListener(this);
		 
		 
		 // Add canvas to panel 
		 this.add(glJPanel);
		 
		 // The third argument schedules frames at a fixed rate of 24 per second. display draws
		 // only while the animator runs.
		 animator = new FPSAnimator(glJPanel, 24 , true);		 
		 animator.start();

    }

	/**
	 * Enable one of two rendering modes.<br> 
	 * Fixed mode: fixed-size GL panel and camera distance 25. <br>
	 * Default mode: GridLayout and camera distance 16. <br> 
	 * 
	 * @param enableFix - fix rendering and increase camera distance
	 */
	public void setFix3DRenderingEnabled(boolean enableFix) {
		if (enableFix) {
			// larger camera distance
			radius = 25f;		
	
			// fixed-size GL panel centered in a FlowLayout
			this.setLayout(new FlowLayout(FlowLayout.CENTER));
			
			// Fixed mode sizes the GL panel to 512 x 400 inside a FlowLayout. This holds the image
			// size independent of the parent.
			this.setSize(512, 512);
			this.setPreferredSize(new Dimension(512,400));
			glJPanel.setSize(512, 400);
			glJPanel.setPreferredSize(new Dimension(512,400));
			glJPanel.setMaximumSize(new Dimension(512,400));
			this.revalidate();  
		}
		else { 	
			radius = 16f;		
			
			// set GridLayout mode so the GL panel fills this panel
			 setLayout(new GridLayout());
			this.revalidate();
		}
	}
	
    /** 
     * Required interface method GLEventListener implemented:
     * 
     * Initialization (only done once)
     * 
     */
	@Override
	public void init(GLAutoDrawable drawable) {
		float bgColor[] = new float[3];
		// init reads the parent's background, so this panel must already be inside a container
		// when GL initialises.
		getParent().getBackground().getColorComponents(bgColor);

		GL2 gl = drawable.getGL().getGL2();		
		
		gl.glHint(GL2.GL_PERSPECTIVE_CORRECTION_HINT, GL2.GL_NICEST);		
		gl.glClearColor(bgColor[0], bgColor[1], bgColor[2], 1);  
        gl.glViewport(0,0,this.glJPanel.getWidth(),this.glJPanel.getHeight());

		// Add lighting
		
		// amb, dif and spec light properties
		float lightAmb = 0.1f;
		float[] lightAmbV = { lightAmb, lightAmb, lightAmb, 1.0f };
		float lightDif = 1.0f;
		float[] lightDifV = { lightDif, lightDif, lightDif, 1.0f };
		float lightSpec = 0.6f;
		float[] lightSpecV = { 1.0f, lightSpec, 0.0f, 1.0f };
		
		// set positional lighting at a positive y position
		// NB: positive values of the z coordinate point toward you; 
		// negative values point away from you (the default) 		
		float[] positionV = { 0.0f, 15.0f, 0.0f, 1.0f };
			

		// activate lighting
		gl.glEnable(GL2.GL_LIGHTING);
		gl.glEnable(GL2.GL_LIGHT0);
		
		// define light behavior
		gl.glLightfv(GL2.GL_LIGHT0, GL2.GL_AMBIENT, lightAmbV, 0);
		gl.glLightfv(GL2.GL_LIGHT0, GL2.GL_DIFFUSE, lightDifV, 0);
		gl.glLightfv(GL2.GL_LIGHT0, GL2.GL_SPECULAR, lightSpecV, 0);
		gl.glLightfv(GL2.GL_LIGHT0, GL2.GL_POSITION, positionV, 0);
	
		// set all 3 properties for front and back facing polygons
		float matAmbDif = 0.1f;
		float[] matAmbDifV = { matAmbDif, matAmbDif, matAmbDif, 1.0f };
		float matEmis = 0.0f;
		float[] matEmisV = { matEmis, matEmis, matEmis, 1.0f };
		float matSpec = 0.25f;
		float[] matSpecV = { matSpec,  matSpec, matSpec, 1.0f };
		
		// specular exponent for both faces
		int matShiny = 16;

		// fill out material properties	for mesh lighting:

		// Material color tracks the current color
	 	gl.glEnable( GL2.GL_COLOR_MATERIAL);
	 	
		/*
		 * C specification void glColorMaterial( GLenum face, GLenum mode)
		 * face = GL_FRONT_AND_BACK; mode = GL_AMBIENT_AND_DIFFUSE
		 */
		// Ambient and diffuse color set from GL_COLOR
		gl.glColorMaterial( GL2.GL_FRONT_AND_BACK, GL2.GL_AMBIENT_AND_DIFFUSE);
			
		// no emission
		gl.glMaterialfv( GL2.GL_FRONT_AND_BACK, GL2.GL_EMISSION, matEmisV, 0);
		
		// set ambient and diffuse light color properties
		gl.glMaterialfv( GL2.GL_FRONT_AND_BACK, GL2.GL_AMBIENT_AND_DIFFUSE, matAmbDifV, 0);
		
		// set the specular light color properties
		
		gl.glMaterialfv( GL2.GL_FRONT_AND_BACK, GL2.GL_SPECULAR, matSpecV, 0);

		// set the specular exponent
		gl.glMateriali( GL2.GL_FRONT_AND_BACK, GL2.GL_SHININESS,  matShiny);

	}

	@Override
	public void reshape(final GLAutoDrawable drawable, final int x, final int y, final int width, final int height) {
		
		GL2 gl = drawable.getGL().getGL2();		
		
		// Set the viewport to the same values as the reshape system
		gl.glViewport(x,y,width,height);
		
		// Clear only the color and depth buffers
		gl.glClear(GL2.GL_COLOR_BUFFER_BIT | GL2.GL_DEPTH_BUFFER_BIT);
		
		setCamera(gl, glu);
	}

	/**
	 * Not part of the GLEventListener interface; unused callback.
	 */
	public void displayChanged(GLAutoDrawable drawable, boolean modeChanged, boolean deviceChanged) {
	}  

	/** 
	 * 
	 * Implement interface method GLEventListener to  draw the GL scene 
	 * 
	 */
	@Override
	public void display(GLAutoDrawable drawable) {
		
		// only draw while the animator is running
		if (animator == null || !animator.isAnimating()) {
			return;
		}
		
		GL2 gl = drawable.getGL().getGL2();		
		// clear the drawing surface
		gl.glClear( GL2.GL_COLOR_BUFFER_BIT | GL2.GL_DEPTH_BUFFER_BIT);
		
		// Turn on  depth testing
		gl.glEnable(GL2.GL_DEPTH_TEST);
		
		gl.glLoadIdentity();
		
		// Save transformation
		gl.glPushMatrix();
		
		// The matrix was already pushed, so this early return pops it to keep the stack balanced.
		// Nothing is drawn until create3DTable has run.
		if (dataGridCtrlPts== null) {
			gl.glPopMatrix();
			gl.glFlush();
			return;
		}
				
		// Set camera
		setCamera(gl, glu);   
		
		// Set shading model to smooth --
		// simulates a continuous color gradient by using a linear increase
		// or decrease of the brightness and/or saturation at the edges of each polygon
		gl.glShadeModel(GL2.GL_SMOOTH); 

		// Normalize surface normals for lighting
		gl.glEnable(GL2.GL_NORMALIZE);
		
		// Draw grid
		if (gridFill) {
			drawFilledDataGrid(drawable);
		} else {
			drawDataGrid(drawable);
		}

		// Draw grid
		drawAxisGrid(drawable, axisColVals, axishVals, backGridBuf, 6, Color.BLACK.getColorComponents(new float[3]));
		// Each face's divisions match the label counts on the two axes it spans, so grid lines
		// fall on the label positions.
		drawAxisGrid(drawable, axishVals, axisRowVals, sideGridBuf, 6, Color.BLACK.getColorComponents(new float[3]));
		drawAxisGrid(drawable, axisColVals, axisRowVals, bottomGridBuf, 6, Color.BLACK.getColorComponents(new float[3]));

		// Write axis labels 
		drawAxisLabels(drawable);
		
		// Restore transformation
		gl.glPopMatrix();

		// Flush queued GL commands
		gl.glFlush();
	}
	
	// Used for calculation of surface normals for lighting;
	// the result is flipped so the normal's y component is non-negative
	private float vectorCross(float[] a, float[] b, char direction) {
		float[] cross = new float[]{ 0f, 0f, 0f };
		
		// Cross product a x b
		cross[0] = a[1] * b[2] - a[2] * b[1];
		cross[1] = a[2] * b[0] - a[0] * b[2];
		cross[2] = a[0] * b[1] - a[1] * b[0];
		
		switch (direction) {
		case 'x':
			return cross[1] < 0 ? -cross[0] : cross[0];
		case 'y':
			return cross[1] < 0 ? -cross[1] : cross[1];
		case 'z':
			return cross[1] < 0 ? -cross[2] : cross[2];
		default:
			return 0; 
		}
	}
	
	// Set camera position
	private void setCamera(GL2 gl, GLU glu) {
		// Convert spherical to cartesian coordinates
		float thD = (float) Math.toRadians(th);
		float phD = (float) Math.toRadians(ph);
		// Spherical to cartesian: th turns around the y axis and ph lifts above the xz plane. For
		// example, th 0 and ph 30 with radius 16 places the eye at (0, 8, about 13.86).
		float eX = -radius * (float) Math.sin(thD) * (float) Math.cos(phD);
		float eY = radius * (float) Math.sin(phD);
		float eZ = radius * (float) Math.cos(thD) * (float) Math.cos(phD);  			

		float asp;
		// A zero height would divide by zero, so the width is used as the aspect ratio instead.
		if (glJPanel.getHeight() == 0)
			asp = glJPanel.getWidth();
		else
			asp = (float) glJPanel.getWidth() / glJPanel.getHeight();
		
		// Create 3D (perspective) projection using view angle & aspect ratio
		gl.glMatrixMode(GL2.GL_PROJECTION);
		gl.glLoadIdentity();
		
		// Far plane 100 keeps the scene inside the view at the maximum drag radius of 50.
		glu.gluPerspective(30, asp, 0.1, 100);
		
		
		// Position & orientation of camera in the modelview matrix
		gl.glMatrixMode(GL2.GL_MODELVIEW);
		gl.glLoadIdentity();
		glu.gluLookAt(	eX , eY, eZ, 0f, 0f, 0f, 0f, 1f, 0f);
	}
	
	/**
	 * @param dataFile data to be drawn in 3D table, row index represents load, column index represents RPMs.
	 * @param bw boundary line X direction 
	 * @param sw boundary line Z direction, front->back
	 * @param h boundary line Y direction, low->high 
	 * @param max maximum value
	 * @param colorMax data identified as max data for special colored squares
	 * @param dataType type of data that will be drawn in the 3D table
	 */
	public void create3DTable(double[][] dataFile, 
			float bw, float sw, float h, 
			float max, float colorMax, String dataType) {
		
	    // Pausing keeps display from running while the buffers and their dimensions are being
	    // replaced.
	    if (animator != null && animator.isAnimating() ) {
	    	animator.pause();
	    }

	    this.bw = bw;
	    this.sw = sw;
	    this.h = h;
	    this.dataMax = max; 
	    this.dataType = dataType;

	    scaleMax = h;	    
	    this.colorMax = colorMax;
	    

	    // 3D table labels number 
	    axisRowVals = dataFile.length + 1;
	    // This reads dataFile[0], so the data needs at least one row. The counts set the number of
	    // labels and axis grid divisions.
	    axisColVals = dataFile[0].length + 1;
	    
		// 3D table grid numbers per axis, determine the squares on the table. 
		rowVals = 170;  
		colVals = 100;
		
		createDataBuffer(dataFile, bw, sw, h, max);
		createAxisBuffers(bw, sw, h);
		
	    if (animator != null) { 
	    	animator.resume();
	    }
	}

	public void erase3DTable() {

		this.dataGridCtrlPts = null;
		
	}
	
	// Draw the grid
	private void drawAxisGrid(GLAutoDrawable d, int r, int c, FloatBuffer fb, int rowStride, float[] color)
	{
		GL2 gl = d.getGL().getGL2();		
		
		gl.glPushMatrix();
		gl.glColor3f(color[0], color[1], color[2]);

		/*
		c specification 
		void glMap2f(GLenum target, GLfloat u1, GLfloat u2, GLint ustride, GLint uorder, GLfloat v1,
				GLfloat v2, GLint vstride, GLint vorder, const GLfloat * points)

		target 
			Specifies the kind of values that are generated by the evaluator.
			For glEvalCoord2() : GL_MAP2_VERTEX_3
		
		u1 , u2 , v1 , v2 
			Specify a linear mapping of u and v, as presented to glEvalCoord2().
		
		ustride , vstride 
			Specify the number of floating-point values to be skipped between adjacent control points in each direction.
		
		uorder , vorder 
			Specify the dimension of the control point array in each direction.
		
		points 
			Specifies a pointer to the control points for the evaluation map.
			For example, the (i,j) control value in u and v for the second coordinate is located at points[i * ustride + j * vstride + 1].
	*/
		
		gl.glEnable(GL2.GL_MAP2_VERTEX_3);
		// Two control points with stride 3 along u, and two along v with stride rowStride (6
		// floats, one pair), describe the four corners as a 2 x 2 bilinear patch. r and c set how
		// many divisions the mesh draws.
		gl.glMap2f(GL2.GL_MAP2_VERTEX_3, 0, 1, 3, 2, 0, 1, rowStride, 2, fb);  
		
		/*
	 	C Specification void glMapGrid2f(  GLint un, 
	 	GLfloat u1, GLfloat u2, 
	 	GLint vn, 
	 	GLfloat v1, GLfloat v2)

		Parameters
			un , u1 , u2 
				Specify the first domain coordinate u1 and the last domain coordinate u2. The number of partitions in the u coordinate is specified by un.
						
			vn , v1 , v2 
				Specify the first domain coordinate v1 and the last domain coordinate v2. The number of partitions in the v coordinate is specified by vn.
		*/
		
		// grid coordinates 0f to 1.0f
		gl.glMapGrid2f(r, 0, 1, c, 0, 1);  
		
		/*
		Call glEvalMesh2() to render a rectangular grid, applying two-dimensional evaluation to each point. 
		mode must be GL_POINT, GL_LINE, or GL_FILL. 
		*/
		gl.glEvalMesh2(GL2.GL_LINE, 0, r, 0, c); 
		gl.glDisable(GL2.GL_MAP2_VERTEX_3);

		gl.glPopMatrix();
	}

	// Render a string centered on x
	private void renderStrokeString(GL2 gl, int font, String string) {
		// String width in stroke units
		float width = glut.glutStrokeLength(font, string);

		// Offset x by half of width to center string on x
		gl.glTranslatef(-width / 2, 0, 0);

		// Render string using font
		for (int i = 0; i < string.length(); i++) {
			char ch = string.charAt(i);
			glut.glutStrokeCharacter(font, ch);
		}
    }

	private void drawAxisLabels(GLAutoDrawable d){
		GL2 gl = d.getGL().getGL2();	
		
		// RPM axis labels
		int rpm = RPM_BASE * 2;
		// RPM labels start at 1000 and step 500, one per table column boundary plus one.
		for (int i = 1; i < axisColVals + 1; i++){
			gl.glPushMatrix();
			gl.glTranslatef( (-bw/2) + i * (bw/axisColVals), -h/2, (sw/2) + (sw/8) );
			gl.glRotatef(-90, 1, 0, 0);
			gl.glRotatef(0, 0, 1, 0);
			gl.glRotatef(90, 0, 0, 1);

			gl.glScalef((float)(0.002), (float)(0.002), 0);
			gl.glColor3f( 0, 0, 0);
			renderStrokeString(gl, GLUT.STROKE_MONO_ROMAN,  Integer.toString(rpm));
			
			gl.glPopMatrix();
			rpm += RPM_STEP;
		}

		// RPM axis title
		gl.glPushMatrix();
		gl.glTranslatef( 0, -h/2, (sw*(5/6f)) );
		gl.glRotatef(-90, 1, 0, 0);
		gl.glRotatef(0, 0, 1, 0);
		gl.glRotatef(0, 0, 0, 1);
		gl.glScalef((float)(0.00175), (float)(0.00175), 0);  
		gl.glColor3f( 0, 0, 0);
		renderStrokeString(gl, GLUT.STROKE_MONO_ROMAN,  "Engine Speed (RPM)");
		gl.glPopMatrix();

		// Throttle axis labels 
		float load = TPS_BASE + TPS_STEP;
		// Throttle labels start at 20 and step 20.
		for (int i = 1; i < axisRowVals + 1; i++){
			gl.glPushMatrix();
			// Offset labels beside the grid
			gl.glTranslatef( (bw/2) + (sw/6), -h/2, (-sw/2) + i * (sw/axisRowVals) );
			gl.glRotatef(-90, 1, 0, 0);
			gl.glRotatef(0, 0, 1, 0);  
			gl.glRotatef(0, 0, 0, 1);
			// Scale string with grid lines
			gl.glScalef((float)(0.002), (float)(0.002), 0); 
			gl.glColor3f( 0, 0, 0);
			renderStrokeString(gl, GLUT.STROKE_MONO_ROMAN,  numberFormat.format(load));
			gl.glPopMatrix();
			load += TPS_STEP;
		}

		// Throttle axis title
		gl.glPushMatrix();
		gl.glTranslatef( bw/2 + (bw/4), -h/2, 0f );
		gl.glRotatef(-90, 1, 0, 0);
		gl.glRotatef(0, 0, 1, 0);  
		gl.glRotatef(90, 0, 0, 1);
		gl.glScalef((float)(0.00175), (float)(0.00175), 0); 
		gl.glColor3f( 0, 0, 0);
		renderStrokeString(gl, GLUT.STROKE_MONO_ROMAN,  "Throttle Angle (%)");   
		gl.glPopMatrix();	
		
		// Value axis labels
		for (int i = 1; i < axishVals + 1; i++){
			gl.glPushMatrix();
			// Offset labels beside the grid
			gl.glTranslatef( (bw/2) + (sw/6), -h/2 + i * (h/axishVals), -sw/2 );
			gl.glRotatef(0, 1, 0, 0);
			gl.glRotatef(0, 0, 1, 0);
			gl.glRotatef(0, 0, 0, 1);
			gl.glScalef((float)(0.002), (float)(0.002), 0);
			gl.glColor3f( 0, 0, 0);
			// The tick values split dataMax evenly. For example, with 4 ticks and dataMax 200 this
			// prints 50.00, 100.00, 150.00 and 200.00.
			renderStrokeString(gl, GLUT.STROKE_MONO_ROMAN,  numberFormat.format((float)i/axishVals*dataMax));
  
			gl.glPopMatrix();
		}

		// Value axis title
		gl.glPushMatrix();
		gl.glTranslatef( (bw/2) + (bw/4), 0, -sw/2 );
		gl.glRotatef(0, 1, 0, 0);
		gl.glRotatef(0, 0, 1, 0);
		gl.glRotatef(90, 0, 0, 1);
		gl.glScalef((float)(0.00175), (float)(0.00175), 0); 
		gl.glColor3f( 0, 0, 0);
		renderStrokeString(gl, GLUT.STROKE_MONO_ROMAN, this.dataType);  
		gl.glPopMatrix();
	}
	    
	private void drawDataGrid(GLAutoDrawable d) {
		
		GL2 gl = d.getGL().getGL2();		
		 
		gl.glPushMatrix();
		float check;
		
		// Draw strips for each point
		for (int i = 0; i < rowVals + 1; i++) {  
			gl.glBegin(GL2.GL_LINE_STRIP);
			for (int j = 0; j < colVals + 1; j++){
				int index = (i * (colVals + 1) + j) * 3;
				
				gl.glColor3fv(vertexColorer.colorVertex( dataGridCtrlPts[index + 1] + (scaleMax / 2), scaleColorMax));
				// Cap height of grid
				check = dataGridCtrlPts[index+1];
				if (check > scaleMax/2)
					check = scaleMax/2;
				gl.glVertex3f(dataGridCtrlPts[index + 0], check, dataGridCtrlPts[index + 2]);
			}
			gl.glEnd();
		}
		for (int i = 0; i < colVals + 1 ; i++){
			gl.glBegin(GL2.GL_LINE_STRIP);
			for (int j = 0; j < rowVals + 1; j++){
				// This pass walks one throttle column across all rpm steps by striding a whole
				// row, (colVals + 1) points, at a time.
				int index = (i + j * (colVals + 1)) * 3;
			gl.glColor3fv(vertexColorer.colorVertex( dataGridCtrlPts[index + 1] + (scaleMax / 2), scaleColorMax));
				// Cap height of grid 
				check = dataGridCtrlPts[index+1];
				if (check > scaleMax/2)
					check = scaleMax/2;
				gl.glVertex3f(dataGridCtrlPts[index + 0], check, dataGridCtrlPts[index + 2]);
			}
			gl.glEnd();
		}
		
		gl.glPopMatrix();
	}
	
	private void drawFilledDataGrid(GLAutoDrawable d) {
		
		final int rowOffset = (colVals + 1) * 3;
		
		GL2 gl = d.getGL().getGL2();		
		 
		float check;
		gl.glPushMatrix();
		// fill the polygons
		gl.glPolygonMode(GL2.GL_FRONT_AND_BACK, GL2.GL_FILL);
		// The offset pushes filled faces slightly back in depth, so lines drawn at the same depth
		// stay visible over the fill.
		gl.glEnable(GL2.GL_POLYGON_OFFSET_FILL);
		gl.glPolygonOffset(1f, 1f);
		
		/*
		 * (x0,y0,z0)-(x1,y1,z1)-(x2,y2,z2)

		a = (x1-x0, y1-y0, z1-z0)

		b = (x2-x1, y2-y1, z2-z1)

		cross product = { a.y*b.z-a.z*b.y, a.z*b.x-a.x*b.z, a.x*b.y-a.y*b.x }
		*/
		
	    // Draw a quad for each grid cell
		gl.glBegin(GL2.GL_QUADS);
		for (int i = 0; i < rowVals; i++) {
			for (int j = 0; j < colVals; j++){
				// Quads are built from points (i, j), (i, j+1), (i+1, j+1) and (i+1, j), which
				// span one throttle step and one rpm step.
				float[] a;
				float[] b;
				float[] normal;
				
				// Edge vectors of the quad (face) for its normal
				int index = (i * (colVals + 1) + j) * 3;					
				a = new float[]{ dataGridCtrlPts[index + 3] - dataGridCtrlPts[index + 0],
						dataGridCtrlPts[index + 4] - dataGridCtrlPts[index + 1],
						dataGridCtrlPts[index + 5] - dataGridCtrlPts[index + 2]}; 

				// b runs from v1 to v3, so a x b is taken from two adjacent edges of this quad.
				// One flat normal is applied to all four vertices.
				b = new float[]{ dataGridCtrlPts[index + rowOffset + 3] - dataGridCtrlPts[index + 3],
						dataGridCtrlPts[index + rowOffset + 4] - dataGridCtrlPts[index + 4],
						dataGridCtrlPts[index + rowOffset + 5] - dataGridCtrlPts[index + 5]}; 

				normal = new float[]{
								vectorCross(a, b, 'x'),
								vectorCross(a, b, 'y'),
								vectorCross(a, b, 'z')};
				gl.glNormal3fv( normal , 0);
				// v0  
				gl.glColor3fv(vertexColorer.colorVertex( dataGridCtrlPts[index + 1] + (scaleMax / 2), scaleColorMax));
				// Cap height of grid
				check = dataGridCtrlPts[index+1];
				if (check > scaleMax/2)
					check = scaleMax/2;
				gl.glVertex3f(dataGridCtrlPts[index + 0], check, dataGridCtrlPts[index + 2]);
				// v1
				gl.glColor3fv(vertexColorer.colorVertex( dataGridCtrlPts[index + 4] + (scaleMax / 2), scaleColorMax));
				// Cap height of grid
				check = dataGridCtrlPts[index+4];
				if (check > scaleMax/2)
					check = scaleMax/2;
				gl.glVertex3f(dataGridCtrlPts[index + 3], check, dataGridCtrlPts[index + 5]);
				// v3
				gl.glColor3fv(vertexColorer.colorVertex( dataGridCtrlPts[index + rowOffset + 4] + (scaleMax / 2), scaleColorMax));
				// Cap height of grid
				check = dataGridCtrlPts[index + rowOffset + 4];
				if (check > scaleMax/2)
					check = scaleMax/2;
				gl.glVertex3f(dataGridCtrlPts[index + rowOffset + 3], check, dataGridCtrlPts[index + rowOffset + 5]);
				// v2		
				gl.glColor3fv(vertexColorer.colorVertex( dataGridCtrlPts[index + rowOffset+1] + (scaleMax / 2), scaleColorMax));
				// Cap height of grid  
				check = dataGridCtrlPts[index + rowOffset + 1];
				if (check > scaleMax/2)
					check = scaleMax/2;
				gl.glVertex3f(dataGridCtrlPts[index + rowOffset], check, dataGridCtrlPts[index + rowOffset + 2]);  
			}
		}
		gl.glEnd();
		gl.glDisable(GL2.GL_POLYGON_OFFSET_FILL);
		gl.glPopMatrix();
		
	}
	
	// Create the float buffer that is used for the height map (dataGrid) using the data
	private void createDataBuffer(double[][] dataFile, 
			float bw, float sw, float h, float max) {
		
		// create the array equal to maximum possible square points for the FloatBuffer
		
		// dataGridRows = rowVals + 1 = 170 + 1 = 171  	
		// dataGridCols = colVals + 1 = 100 + 1 = 101
	    int dataGridRows = rowVals + 1;
	    int dataGridCols = colVals + 1;
	    
		dataGridCtrlPts = new float[dataGridRows * dataGridCols * 3]; 
		
		// Save constants for color map 
		scaleColorMax = (this.colorMax / max) * h;
		
		// Get average along all points in grid using set column and row width
		int index = 0;
		// The integer steps must divide evenly so the loops yield exactly dataGridRows *
		// dataGridCols points: (9000 - 500) / 170 = 50 rpm gives 171 values from 500 to 9000, and
		// (100 - 0) / 100 = 1 gives 101 throttle values. Any other rowVals or colVals that leaves
		// a remainder changes the point count and breaks the array size and the index math used by
		// the draw methods.
		for (int rpm = RPM_BASE; rpm <= RPM_MAX; rpm += (RPM_MAX - RPM_BASE) / rowVals ){
			// Throttle is the inner loop, so point (i, j) sits at (i * (colVals + 1) + j) * 3.
			// Here i counts rpm steps and j counts throttle steps, and both draw methods rely on
			// this order.
			for (int tps = TPS_BASE; tps <= TPS_MAX; tps += (TPS_MAX - TPS_BASE) / colVals ){
				// Calculate average
				float average = calcDesiredValue(dataFile, tps, rpm); 

				// X spans -bw/2 at 500 rpm to +bw/2 at 9000 rpm. For example, 4750 rpm maps to x =
				// 0.
				dataGridCtrlPts[index++] =  (-bw/2f) + (rpm - RPM_BASE) * (bw / (float)(RPM_MAX - RPM_BASE));
				// Heights map 0..max onto -h/2..+h/2, so a value equal to max lands on the top
				// face of the box. max must be non-zero.
				dataGridCtrlPts[index++] =  ((average / max) * h) -  (h/2f) ; 
				// Z spans -sw/2 at 0 % throttle to +sw/2 at 100 %.
				dataGridCtrlPts[index++] =  (-sw/2f) + (tps - TPS_BASE) * (sw / (float)(TPS_MAX - TPS_BASE));				
			}
		}	
		
	}

	/**
	 * index1 is the throttle value (0..100) and index2 the rpm value (500..9000). The table is
	 * read with column = rpm cell and row = throttle cell. Outside the interpolated ranges the
	 * nearest edge cell is held flat.
	 */
	private float calcDesiredValue(double[][] dataFile, int index1, int index2) {
		float average;
		
		int dataCol = 0;
		// Column 0 starts at 1000 rpm. Speeds below 1000 use column 0, and speeds of 8500 or more
		// use column (8500 - 1000) / 500 = 15. The data therefore needs at least 16 columns.
		if (index2 < RPM_BASE * 2) dataCol = 0;
		else if (index2 >= RPM_MAX - RPM_STEP) dataCol = (RPM_MAX - RPM_STEP - RPM_BASE * 2) / RPM_STEP;
		else dataCol = (index2 - RPM_BASE * 2) / RPM_STEP;
		
		int dataRow = 0; 
		// Row 0 starts at 20 % throttle. Values below 20 use row 0, and values of 80 or more use
		// row (100 - 20 - 0 - 20) / 20 = 3. The data therefore needs at least 4 rows.
		if (index1 < TPS_BASE + TPS_STEP) dataRow = 0;
		else if (index1 >= TPS_MAX - TPS_STEP) dataRow = (TPS_MAX - TPS_STEP - TPS_BASE - TPS_STEP) / TPS_STEP;
		else dataRow =  (index1 - TPS_BASE - TPS_STEP) / TPS_STEP;
		
		// Bi-Linear interpolation average = (1 – a)*(1 – b)*v00 + (a)*(1 – b)*v10 + (b)*(1 – a)*v01 + (a)*(b)*v11
		if (index2 > (RPM_BASE * 2) && index2 < (RPM_MAX - RPM_STEP)) {
			// Weights run linearly inside one 500 rpm cell. For example, 1250 rpm gives dataCol 0,
			// w_h = 250 / 500 = 0.5 and w_l = 0.5, which blends columns 0 and 1 equally.
			float w_h = ((index2 - ((dataCol * RPM_STEP) + RPM_BASE * 2)) / (float) RPM_STEP);
			float w_l = (((dataCol + 1) * RPM_STEP + RPM_BASE * 2 - index2) / (float) RPM_STEP);
			
			float value = (float)(dataFile[dataRow][dataCol] * w_l + dataFile[dataRow][dataCol + 1] *  w_h);
				
			// Both axes are interior here, so the two rpm-blended rows are blended again by
			// throttle weight. This is the bilinear case.
			if (index1 > (TPS_BASE + TPS_STEP) && index1 < (TPS_MAX - TPS_STEP)) {
					
				float value2 = (float)(dataFile[dataRow + 1][dataCol] * w_l + dataFile[dataRow + 1][dataCol + 1] * w_h);
				
				w_h = ((index1 - ((dataRow * TPS_STEP) + TPS_BASE + TPS_STEP)) / (float) TPS_STEP);
				w_l = (((dataRow + 1) * TPS_STEP + TPS_BASE + TPS_STEP - index1) / (float) TPS_STEP);
				
				
				average = value * w_l + value2 * w_h;
			} else {
				average = value;
			}

		} else if (index1 > (TPS_BASE + TPS_STEP) && index1 < (TPS_MAX - TPS_STEP)) {
			
			float w_h = ((index1 - ((dataRow * TPS_STEP) + TPS_BASE + TPS_STEP)) / (float) TPS_STEP);
			float w_l = (((dataRow + 1) * TPS_STEP + TPS_BASE + TPS_STEP - index1) / (float) TPS_STEP);
			
			average = (float)(dataFile[dataRow][dataCol] * w_l + dataFile[dataRow + 1][dataCol] * w_h);
				
		} else {
			// Both axes are at or beyond an edge, so the nearest table cell is used unchanged.
			average = (float)dataFile[dataRow][dataCol];
		}
		
		return average;
	}

	// Create the float buffers used for the box lines of the grid
	private void createAxisBuffers(float bw, float sw, float h){
		
		// Create the array equal to the four points that will be used for the FloatBuffer
		backGridCtrlPts = new float[]{
				(-bw/2), (-h/2), (-sw/2),
				(bw/2), (-h/2), (-sw/2),
				(-bw/2), (h/2), (-sw/2),
				(bw/2), (h/2), (-sw/2)
		};
		backGridBuf = FloatBuffer.wrap(backGridCtrlPts);
		
		sideGridCtrlPts = new float[]{
				(-bw/2), (-h/2), (-sw/2),
				(-bw/2), (h/2), (-sw/2),
				(-bw/2), (-h/2), (sw/2),
				(-bw/2), (h/2), (sw/2)
		};
		sideGridBuf = FloatBuffer.wrap(sideGridCtrlPts);
		
		bottomGridCtrlPts = new float[]{
				(-bw/2), (-h/2), (-sw/2),
				(bw/2), (-h/2), (-sw/2),
				(-bw/2), (-h/2), (sw/2),
				(bw/2), (-h/2), (sw/2)
		};
		bottomGridBuf = FloatBuffer.wrap(bottomGridCtrlPts);
	}
	
	@Override
	public void dispose(GLAutoDrawable arg0) {
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		// right click is used to toggle draw surface
		if ((e.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK) {
			return;		
		} else if ((e.getModifiers() & MouseEvent.CTRL_MASK) == MouseEvent.CTRL_MASK) {			
			// Ctrl-drag changes the camera distance
			radius += (e.getY() - mouseY) / 128.0f;
			if (radius < 5) 
				radius = 5;
			if (radius > 50) 
				radius = 50;
			// The last position is updated here too, so returning to a plain drag does not jump.
			mouseX = e.getX();
            mouseY = e.getY();
            return;
		}
		th += (float) (e.getX() - mouseX); 
		// th stays within (-360, 360).
		th %= 360f;
		
		ph += (float) (e.getY() - mouseY); 
		// Keep the vertical angle within +/- 89.9 degrees
		 if (ph >= 89.9f)
			 ph = 89.9f;
		 // Keeping ph short of ±90 stops the view direction from lining up with the (0, 1, 0) up
		 // vector passed to gluLookAt.
		 if (ph <= -89.9f)
			 ph = -89.9f;

		mouseX = e.getX();
        mouseY = e.getY();
	}

	@Override
	public void mouseMoved(MouseEvent e) {
	}

	@Override
	public void mouseClicked(MouseEvent e) {		
		if ((e.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK) {
			// A right click switches between filled quads and line mesh. mouseDragged ignores
			// right-button drags for this reason.
			gridFill = !gridFill;
		}
	}
	
	@Override
	public void mouseEntered(MouseEvent arg0) {		
	}
	
	@Override
	public void mouseExited(MouseEvent arg0) {
	}
	
	@Override
	public void mousePressed(MouseEvent e) {
		// Drag deltas are measured from this press point.
		mouseX = e.getX();
		mouseY = e.getY();
	}
	
	@Override
	public void mouseReleased(MouseEvent arg0) {
	}

}
