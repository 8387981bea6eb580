/*
 * Models a fixed-width request record of 16 byte fields whose sizes sum to LENGTH. The no-argument
 * constructor fills every field with default values. The byte-array constructor slices a received
 * buffer into the fields in declaration order, and getGridH joins the fields back into one string
 * in that same order. Field order and sizes must stay identical in all three places that list
 * them.
 */
package app.format;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/*
 * Chart request header: fixed-width byte fields, LENGTH bytes in total.
 */
public class ChartRequest
{
    /**
     * Sum of the field sizes: 6+6+1+1+8+1+1+4+4+1+1+16+1+1+4+80 = 136, so changing any field size
     * requires changing this too.
     */
    public  static int  LENGTH = 136;
    public static byte GUI_MOD = 0x21;
    public static byte GUI_DEF = 0x20;
    public static byte GUI_TODAY = 0x22;
    public static byte GUI_YDAY = 0x23;
    public static byte statPREV = 0x01;
    public static byte statNEXT = 0x02;
    public static byte statSORT = 0x04;
    public static byte statEND = 0x40;
    public static byte GI_DAY = 0x01;
    public static byte GI_WEEK = 0x02;
    public static byte GI_MONTH = 0x03;
    public static byte GI_MINUTE = 0x04;
    public static byte GI_TICK = 0x05;

    public byte[] count;/*[ 6]*/
    public byte[] dummy;/*[ 6]*/
    public byte[] dkind; /*[1]*/
    public byte[] dkey; /*[1]*/
    public byte[] pday;/*[ 8]*/
    public byte[] dunit; /*[1]*/
    public byte[] dindex; /*[1]*/
    public byte[] lgap;/*[ 4]*/
    public byte[] ltic;/*[ 4]*/
    public byte[] option1; /*[1]*/
    public byte[] option2; /*[1]*/
    public byte[] rcode;/*[16]*/
    public byte[] ikey; /*[1]*/
    public byte[] xpos; /*[1]*/
    public byte[] page;/*[ 4]*/
    public byte[] save;/*[80]*/

    public ChartRequest()
    {
        // Arrays are allocated first so that the conversion calls below can take each field size
        // from its length.
        count = new byte[6];
        dummy = new byte[6];
        dkind = new byte[1];
        dkey= new byte[1];
        pday= new byte[8];
        dunit= new byte[1];
        dindex= new byte[1];
        lgap= new byte[4];
        ltic= new byte[4];
        option1= new byte[1];
        option2= new byte[1];
        rcode= new byte[16];
        ikey= new byte[1];
        xpos= new byte[1];
        page= new byte[4];
        save= new byte[80];

        count = PriceTextUtils.ConvertStringToBytes("000200", count.length);
        dummy = PriceTextUtils.ConvertStringToBytes("", dummy.length);

        dkind[0] = 0x20;
        dkey[0] = 0X01;

        Calendar c1 = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        String day = df.format(c1.getTime());
        // Today's date in yyyyMMdd form is exactly eight characters, which matches the pday width.
        pday = PriceTextUtils.ConvertStringToBytes(day, pday.length);

        dunit[0] = 0x01;
        dindex[0] = 0x01;

        lgap = PriceTextUtils.ConvertStringToBytes("0010", lgap.length);

        ltic = PriceTextUtils.ConvertStringToBytes("", ltic.length);

        option1[0] = 0x21;
        option2[0] = 0x21;

        rcode = PriceTextUtils.ConvertStringToBytes("", rcode.length);

        ikey[0] = 0x20;
        xpos[0] = 0x20;

        page = PriceTextUtils.ConvertStringToBytes("", page.length);
        save = PriceTextUtils.ConvertStringToBytes("", save.length);
    }

    public ChartRequest(byte[] _table)
    {
        // Fields are allocated before the length check, so a short buffer still yields a request
        // with every field present and zero-filled.
        count = new byte[6];
        dummy = new byte[6];
        dkind = new byte[1];
        dkey= new byte[1];
        pday= new byte[8];
        dunit= new byte[1];
        dindex= new byte[1];
        lgap= new byte[4];
        ltic= new byte[4];
        option1= new byte[1];
        option2= new byte[1];
        rcode= new byte[16];
        ikey= new byte[1];
        xpos= new byte[1];
        page= new byte[4];
        save= new byte[80];

        // p is the read offset, and each field consumes its own length. For example, pday starts
        // at offset 14, rcode at 34, page at 52 and save at 56, ending at 135.
        int p=0;

        // Buffers shorter than 136 bytes are not parsed at all, and any bytes past the first 136
        // are ignored.
        if (_table.length < LENGTH) return;

        for(int i=0; i<count.length; i++)
            count[i] = _table[p++];
        for(int i=0; i<dummy.length; i++)
            dummy[i] = _table[p++];

        dkind[0] = _table[p++];
        dkey[0] = _table[p++];

        for(int i=0; i<pday.length; i++)
            pday[i] = _table[p++];

        dunit[0] = _table[p++];
        dindex[0] = _table[p++];

        for(int i=0; i<lgap.length; i++)
            lgap[i] = _table[p++];

        for(int i=0; i<ltic.length; i++)
            ltic[i] = _table[p++];

        option1[0] = _table[p++];
        option2[0] = _table[p++];

        for(int i=0; i<rcode.length; i++)
            rcode[i] = _table[p++];

        ikey[0] = _table[p++];
        xpos[0] = _table[p++];

        for(int i=0; i<page.length; i++)
            page[i] = _table[p++];

        for(int i=0; i<save.length; i++)
            save[i] = _table[p++];
    }

    public String getGridH()
    {
        StringBuffer gridH = new StringBuffer();

        gridH.append("");
        // If the encoding is unsupported, the stack trace is printed and the text built up to the
        // failing field is returned, so the result can be shorter than the full record.
        try
        {
            // Fields are appended in the same order that the byte-array constructor reads them.
            gridH.append(PriceTextUtils.GetString(count, 0, count.length, false));
            gridH.append(PriceTextUtils.GetString(dummy, 0, dummy.length, false));
            gridH.append(PriceTextUtils.GetString(dkind, 0, dkind.length, false));
            gridH.append(PriceTextUtils.GetString(dkey, 0, dkey.length, false));
            gridH.append(PriceTextUtils.GetString(pday, 0, pday.length, false));
            gridH.append(PriceTextUtils.GetString(dunit, 0, dunit.length, false));

            gridH.append(PriceTextUtils.GetString(dindex, 0, dindex.length, false));
            gridH.append(PriceTextUtils.GetString(lgap, 0, lgap.length, false));
            gridH.append(PriceTextUtils.GetString(ltic, 0, ltic.length, false));
            gridH.append(PriceTextUtils.GetString(option1, 0, option1.length, false));
            gridH.append(PriceTextUtils.GetString(option2, 0, option2.length, false));
            gridH.append(PriceTextUtils.GetString(rcode, 0, rcode.length, false));

            gridH.append(PriceTextUtils.GetString(ikey, 0, ikey.length, false));
            gridH.append(PriceTextUtils.GetString(xpos, 0, xpos.length, false));
            gridH.append(PriceTextUtils.GetString(page, 0, page.length, false));
            gridH.append(PriceTextUtils.GetString(save, 0, save.length, false));
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        return gridH.toString();
    }
}
