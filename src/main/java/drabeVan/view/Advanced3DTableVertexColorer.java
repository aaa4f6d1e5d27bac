/*
 * Maps a value in 0..max to an RGB triple that runs blue, cyan, green, yellow, red across four
 * equal bands, with values above max clamped to red.
 */
package drabeVan.view;

import java.nio.FloatBuffer;

public class Advanced3DTableVertexColorer
{
    /**
     * Color table vertices between blue and red.
     */
    public FloatBuffer colorVertex(float val,float max)
    {
        float r,g,b;
        
        if(val>max)
        {
            val = max;
        }

        if(val<=(max/4.0)) // 0 - 25 PERCENT
        {
            float percent = (val/(max/4.0f));
            r = 0.0f;
            g = percent;
            b = 1.0f;
        }
        else if(val<=(max/2.0f)) // 25 - 50 PERCENT
        {
            // Example: with max 20 and val 7.5, percent = 2*(0.75-0.5) = 0.5, giving (0, 1, 0.5).
            float percent = (2.0f*((val/(max/2.0f))-0.5f));
            r = 0.0f;
            g = 1.0f;
            b = 1.0f-percent;
        }
        else if(val<=(3*max/4.0f)) // 50 - 75 PERCENT
        {
            float percent = (3.0f*((val/(3*max/4.0f))-(2.0f/3.0f)));
            r = percent;
            g = 1.0f;
            b = 0.0f;
        }
        else // 75 - 100 PERCENT
        {
            float percent = (4.0f*((val/max)-0.75f));
            if(percent>100)
            {
                percent = 100;
            }
            r = 1.0f;
            g = 1.0f-percent;
            b = 0.0f;
        }
        
        // A fresh three-float buffer in r, g, b order.
        return FloatBuffer.wrap(new float[]{r,g,b});
    }
}
