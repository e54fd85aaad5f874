/*
 * Implements standard Base64 with '=' padding by hand: encode packs each three input bytes into
 * four ALPHABET characters, and decode reverses this four characters at a time. Des uses it to
 * turn cipher bytes into text and back.
 */
package com.aldevo.rx_retrofit_network.location.des;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 *  BASE64 编码、解码 工具类 
 */
public class Base64 {


		
		private final static char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
				.toCharArray();

		/**
		 * base64编码方法
		 */
		public static String encode(byte[] input) {
			int iLen = input.length;
			int oDataLen = iLen * 3 / 2;
			StringBuffer out = new StringBuffer(oDataLen);
			int ip = 0;
			int iEnd = iLen - 3;
			int i = 0;
			int op = 0;

			// The loop runs while three bytes remain; e.g. for 5 input bytes iEnd is 2, so one
			// full group is written and ip stops at 3.
			while (ip <= iEnd) {
				int i0 = input[ip++] & 0xff;
				int i1 = input[ip++] & 0xff;
				int i2 = input[ip++] & 0xff;
				int o0 = i0 >>> 2;
				int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
				int o2 = ((i1 & 0xf) << 2) | (i2 >>> 6);
				int o3 = i2 & 0x3F;
				out.append(ALPHABET[o0]);
				out.append(ALPHABET[o1]);
				out.append(ALPHABET[o2]);
				out.append(ALPHABET[o3]);
				i++;
				if (i >= 15) {
					out.append("");
					i = 0;
				}
			}
			// Two leftover bytes give three characters and one '='; for 0x4D 0x61, o0=19, o1=22
			// and o2=4, producing "TWE=". Empty input skips every branch and returns an empty
			// string.
			if (ip == iLen - 2) {
				int i0 = input[ip++] & 0xff;
				int i1 = input[ip++] & 0xff;
				int o0 = i0 >>> 2;
				int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
				int o2 = (i1 & 0xf) << 2;
				out.append(ALPHABET[o0]);
				out.append(ALPHABET[o1]);
				out.append(ALPHABET[o2]);
				out.append('=');
			} else if (ip == iLen - 1) {
				int i0 = input[ip++] & 0xff;
				int o0 = i0 >>> 2;
				int o1 = (i0 & 3) << 4;
				out.append(ALPHABET[o0]);
				out.append(ALPHABET[o1]);
				out.append("==");
			}
			return (out.toString());
		}

		/**
		 * base64解码，辅助方法
		 */
		private static int decodeSextet(char code) {
			int result = 0;
			if (code >= 'A' && code <= 'Z') {
				result = code - ('A');
			} else if (code >= 'a' && code <= 'z') {
				result = code - 'a' + 26;
			} else if (code >= '0' && code <= '9') {
				result = code - '0' + 26 + 26;
			} else {
				switch (code) {
				case '+':
					result = 62;
					break;
				case '/':
					result = 63;
					break;
				case '=':
					// Padding decodes as zero bits, so a final group is combined like any other
					// before the caller stops at the '='.
					result = 0;
					break;
				default:
					throw new RuntimeException("unexpected code: " + code);
				}
			}
			return result;
		}

		/**
		 * BASE64 解码
		 */
		public static byte[] decode(String text) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] b;
			try {
				decodeInto(text, bytes);
			} catch (IOException e) {
				throw new RuntimeException();
			}
			b = bytes.toByteArray();
			try {
				bytes.close();
			} catch (IOException e) {
				System.err.println("Error while decoding BASE64: " + e.toString());
			}
			return b;
		}

		/**
		 * BASE64 解码，遇到填充符 '=' 即结束
		 */
		private static void decodeInto(String base64, OutputStream bytes) throws IOException {
			int length = base64.length();
			int i = 0;
			while (i < length) {
				char c = base64.charAt(i);
				// Whitespace and control characters are skipped only at the start of a group; the
				// four characters of a group must be contiguous.
				if (c <= ' ') {
					i++;
					continue;
				}
				{
					int result = decodeSextet(base64.charAt(i + 0));
					result <<= 6;
					result += decodeSextet(base64.charAt(i + 1));
					result <<= 6;
					result += decodeSextet(base64.charAt(i + 2));
					result <<= 6;
					result += decodeSextet(base64.charAt(i + 3));
					bytes.write((result >> 16) & 0xff);
					// An '=' in third place means the group held one byte, and in fourth place two
					// bytes. Decoding ends there, so anything after the first padded group is
					// ignored; "TWE=" yields 0x4D and 0x61, then returns.
					if (base64.charAt(i + 2) == '=') {
						return;
					}
					bytes.write((result >> 8) & 0xff);
					if (base64.charAt(i + 3) == '=') {
						return;
					}
					bytes.write(result & 0xff);
				}
				i += 4;
			}
		}
	}
