/*
 * Holds a picture URL and an x and y position as a JCE struct. readFrom and writeTo map the three
 * fields to tags 0, 1 and 2, so both sides must agree on that numbering. The display methods print
 * the same fields into a StringBuilder at a given indent level.
 */
package FileCloud;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class WaterMark extends JceStruct implements Cloneable
{
    /**
     * Starts as an empty string. writeTo leaves tag 0 out entirely when this is null.
     */
    public String pic_url = "";
    public long pos_x = 0;
    public long pos_y = 0;

    public WaterMark()
    {
    }

    public WaterMark(String picUrl, long posX, long posY)
    {
        pic_url = picUrl;
        pos_x = posX;
        pos_y = posY;
    }

    public String className()
    {
        return "FileCloud.WaterMark";
    }

    public Object clone()
    {
        Object obj;
        try
        {
            obj = super.clone();
        }
        catch(CloneNotSupportedException clonenotsupportedexception)
        {
            // A failed clone gives null rather than an exception, so callers must check the
            // result.
            return null;
        }
        return obj;
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(pic_url, "pic_url");
        jcedisplayer.display(pos_x, "pos_x");
        jcedisplayer.display(pos_y, "pos_y");
    }

    public void displaySimple(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.displaySimple(pic_url, true);
        jcedisplayer.displaySimple(pos_x, true);
        // Only the last field passes false, unlike the two before it.
        jcedisplayer.displaySimple(pos_y, false);
    }

    public boolean equals(Object obj)
    {
        if(obj == null)
            return false;
        // The cast has no type check, so an object of another class throws ClassCastException here
        // instead of returning false.
        WaterMark watermark = (WaterMark)obj;
        if((JceUtil.equals(pic_url, watermark.pic_url) && JceUtil.equals(pos_x, watermark.pos_x)) && JceUtil.equals(pos_y, watermark.pos_y))
            return true;
        return false;
    }

    public String fullClassName()
    {
        return "FileCloud.WaterMark";
    }

    public String getPic_url()
    {
        return pic_url;
    }

    public long getPos_x()
    {
        return pos_x;
    }

    public long getPos_y()
    {
        return pos_y;
    }

    public int hashCode()
    {
        try
        {
            // Every call prints a stack trace and returns 0, so all instances share one hash code
            // and hashed collections degrade to linear search.
            throw new Exception("Need define key first!");
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return 0;
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // All three tags are read as optional. The longs pass their current value as the default,
        // so a missing tag 1 or 2 leaves that coordinate unchanged.
        pic_url = jceinputstream.readString(0, false);
        pos_x = jceinputstream.read(pos_x, 1, false);
        pos_y = jceinputstream.read(pos_y, 2, false);
    }

    public void setPic_url(String picUrl)
    {
        pic_url = picUrl;
    }

    public void setPos_x(long posX)
    {
        pos_x = posX;
    }

    public void setPos_y(long posY)
    {
        pos_y = posY;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        if(pic_url != null)
            jceoutputstream.write(pic_url, 0);
        // Both coordinates are always written, including when they are 0.
        jceoutputstream.write(pos_x, 1);
        jceoutputstream.write(pos_y, 2);
    }
}
