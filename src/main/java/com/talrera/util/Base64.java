/*
 * Converts bytes to standard Base64 text and back. encode packs each three input bytes into a
 * 24-bit value and emits four 6-bit indices looked up in charTab. It inserts CRLF after every 15
 * groups (60 characters) and pads a one- or two-byte tail with '='. decode(String) skips
 * characters at or below space, reads four characters at a time through decode(char), and stops
 * writing bytes when it meets padding.
 */
package com.talrera.util;

import java.io.ByteArrayOutputStream;

public class Base64
{
	/**
	 * Index is the 6-bit value 0..63; decode(char) inverts this exact order.
	 */
	static final char[] charTab =
		{
		'A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q','R','S','T','U','V','W',
		'X','Y','Z','a','b','c','d','e','f','g','h','i','j','k','l','m','n','o','p','q','r','s','t','u',
		'v','w','x','y','z','0','1','2','3','4','5','6','7','8','9','+','/'
		};
	
	public static String encode(byte[] b)
	{
		return encode(b, 0, b.length, null).toString();
	}
	public static StringBuffer encode(byte[] b, int offset, int len, StringBuffer sb)
	{

		if (sb == null) sb = new StringBuffer(b.length * 3 / 2);
		// n is the last index where a full three-byte group can start: offset 0, len 7 gives n =
		// 4, so groups start at 0 and 3, and i ends at 6 with one byte left over.
		int n = offset + len - 3;
		int i = offset;
		int line = 0;
		while (i <= n)
		{
			int d = ((((int) b[i]) & 0xFF) << 16) | ((((int) b[i + 1]) & 0xFF) << 8) | (((int) b[i + 2]) & 0xFF);

			sb.append(charTab[(d >> 18) & 63]);
			sb.append(charTab[(d >> 12) & 63]);
			sb.append(charTab[(d >> 6) & 63]);
			sb.append(charTab[(d) & 63]);
			i += 3;
			line++;
			// line break after every 15 groups
			if (line > 14)
			{
				line = 0;
				sb.append("\r\n");
			}
		}

		// Tail handling: two leftover bytes give three characters plus "=", one gives two
		// characters plus "==", and zero leftover appends nothing.
		if (i == offset + len - 2)
		{
			int d = ((((int) b[i]) & 0xFF) << 16) | ((((int) b[i + 1]) & 0xFF) << 8);
			sb.append(charTab[(d >> 18) & 63]);
			sb.append(charTab[(d >> 12) & 63]);
			sb.append(charTab[(d >> 6) & 63]);
			sb.append("=");
		}
		else if (i == offset + len - 1)
		{
			int d = (((int) b[i]) & 0xFF) << 16;
			sb.append(charTab[(d >> 18) & 63]);
			sb.append(charTab[(d >> 12) & 63]);
			sb.append("==");
		}

		return sb;
	}

	static int decode(char c)
	{

		// Returns the 6-bit value, e.g. 'a' gives 26 and '0' gives 52; '=' maps to 0 so padding
		// adds no bits to the group.
		if (c >= 'A' && c <= 'Z') return ((int) c) - 65;
		else if (c >= 'a' && c <= 'z') return ((int) c) - 97 + 26;
		else if (c >= '0' && c <= '9') return ((int) c) - 48 + 26 + 26;
		else switch (c)
		{
			case '+':
				return 62;
			case '/':
				return 63;
			case '=':
				return 0;
			default:
				throw new RuntimeException(new StringBuffer().append("unexpected code: ").append(c).toString());
		}
	}

	public static byte[] decode(String s)
	{

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int i = 0;
		int len = s.length();

		while (true)
		{
			// Skips CR, LF, spaces and other control characters, which includes the CRLF that
			// encode inserts.
			while (i < len && s.charAt(i) <= ' ')
				i++;

			if (i == len)
			{
				break;
			}

			// Reads four characters after the skipped whitespace; a group cut short makes charAt
			// throw StringIndexOutOfBoundsException.
			int tri = (decode(s.charAt(i)) << 18) + (decode(s.charAt(i + 1)) << 12) + (decode(s.charAt(i + 2)) << 6) + (decode(s.charAt(i + 3)));

			bos.write((tri >> 16) & 255);
			// '=' in the third slot means the group held one byte; '=' in the fourth means it held
			// two.
			if (s.charAt(i + 2) == '=') break;
			bos.write((tri >> 8) & 255);
			if (s.charAt(i + 3) == '=') break;
			bos.write(tri & 255);

			i += 4;
		}

		return bos.toByteArray();
	}

}
