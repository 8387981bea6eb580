/*
 * Encodes byte arrays to Base64 text and decodes it back using the standard alphabet in
 * base64_chars, mapping groups of three bytes to four 6-bit characters. Decoding stops at the
 * first '=' or at any character is_base64 rejects, so whitespace or trailing text ends the input.
 */
package axis.anytime.socket;

public class base64EncDec {
    private base64EncDec() {}

    /**
     * Accepts exactly the 64 alphabet characters; '=' is rejected, which is one of the decoder's
     * stop conditions.
     */
    static boolean is_base64(char c) {
        if( ('0' <= c && c <= '9') ||
                ('A' <= c && c <= 'Z') ||
                ('a' <= c && c <= 'z') ||
                c == '+' ||
                c == '/') {
            return true;
        } else {
            return false;
        }
    }

    static String base64_chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    public static byte[] base64_decode(String base64_string) {
        int len = base64_string.length();
        int pos =0;
        int i = 0;
        int j= 0;
        int slen, in_len;
        byte[] char_array_4 = new byte[4];
        byte[] char_array_3 = new byte[3];
        // Sized to the input length, which is enough because four characters yield three bytes;
        // the result is trimmed at the end.
        byte[] ret = new byte[len];
        in_len = len;
        while(in_len!=0 && base64_string.charAt(pos)!='=' && is_base64(base64_string.charAt(pos)) ) {
            in_len--;
            char_array_4[i++] = (byte)base64_string.charAt(pos);
            pos++;
            if(i==4) {
                for(i=0; i<4; i++) {
                    // Turns each collected character into its 6-bit index, e.g. TWFu gives 19, 22,
                    // 5, 46, which pack into the bytes 77, 97, 110.
                    char_array_4[i] = (byte)base64_chars.indexOf(char_array_4[i]);
                }
                char_array_3[0] = (byte)((char_array_4[0]<<2) + ((char_array_4[1] & 0x30)>>4));
                char_array_3[1] = (byte)(((char_array_4[1] & 0xf)<<4) + ((char_array_4[2] & 0x3c)>>2));
                char_array_3[2] = (byte)(((char_array_4[2] & 0x3)<<6) + char_array_4[3]);
                for(i=0; i<3; i++) {
                    ret[j++] = char_array_3[i];
                }
                i=0;
            }
        }

        // A leftover group of i characters yields i-1 bytes: three give two, two give one, and a
        // single character gives none; the zero-filled slots only feed bytes that are not copied
        // out.
        if(i!=0) {
            for(int k=i; k<4; k++) {
                char_array_4[k]=0;
            }
            for(int k=0; k<4; k++) {
                char_array_4[k] = (byte)base64_chars.indexOf(char_array_4[k]);
            }
            char_array_3[0] = (byte)((char_array_4[0]<<2) + ((char_array_4[1] & 0x30)>>4));
            char_array_3[1] = (byte)(((char_array_4[1] & 0xf)<<4) + ((char_array_4[2] & 0x3c)>>2));
            char_array_3[2] = (byte)(((char_array_4[2] & 0x3)<<6) + char_array_4[3]);
            for(int k=0; k<i-1; k++) {
                ret[j++]=char_array_3[k];
            }
        }
        slen = j;
        byte[] a = new byte[slen];
        for(i=0; i<slen; i++) {
            a[i] = ret[i];
        }
        return a;
    }

    public static String base64_encode(byte[] base64_string) {
        // every started group of 3 input bytes becomes 4 output chars
        char[] ret = new char[(base64_string.length + 2) / 3 * 4];

        byte[] char_array_3 = new byte[3];
        byte[] char_array_4 = new byte[4];
        int i=0;
        int j=0;
        int in_len = base64_string.length;
        int pos = 0;
        while(in_len!=0) {
            in_len--;
            char_array_3[i++] = base64_string[pos++];
            if(i==3) {
                // Splits three bytes into four 6-bit indices; the masks clear the sign-extension
                // bits of negative bytes.
                char_array_4[0] = (byte)((char_array_3[0] & 0xfc)>>2);
                char_array_4[1] = (byte)(((char_array_3[0] & 0x3)<<4) + ((char_array_3[1] & 0xf0)>>4));
                char_array_4[2] = (byte)(((char_array_3[1] & 0xf)<<2) + ((char_array_3[2] & 0xc0)>>6));
                char_array_4[3] = (byte)(char_array_3[2] & 0x3f);
                for(i=0; i<4; i++) {
                    ret[j++] = base64_chars.charAt(char_array_4[i]);
                }
                i=0;
            }
        }

        // A leftover of i bytes is zero-padded and emits i+1 characters plus 3-i '=' signs, so the
        // bytes 77, 97 become TWE=.
        if(i!=0) {
            for(int t=i; t<3; t++) {
                char_array_3[t]=0;
            }
            char_array_4[0] = (byte)((char_array_3[0] & 0xfc)>>2);
            char_array_4[1] = (byte)(((char_array_3[0] & 0x3)<<4) + ((char_array_3[1] & 0xf0)>>4));
            char_array_4[2] = (byte)(((char_array_3[1] & 0xf)<<2) + ((char_array_3[2] & 0xc0)>>6));
            char_array_4[3] = (byte)(char_array_3[2] & 0x3f);
            for(int t=0; t<i+1; t++) {
                ret[j++] = base64_chars.charAt(char_array_4[t]);
            }
            while(i++<3) {
                ret[j++]='=';
            }
        }
        // Copies out only the j characters written, so an empty input gives an empty string.
        char[] a = new char[j];
        for(int p=0; p<j; p++) {
            a[p]=ret[p];
        }

        return new String(a,0,a.length);
    }
}
