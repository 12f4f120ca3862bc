// Stand-in for the maker's fileMenu library (not served by any registry): the save-file tokenizer.
package fileMenu;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Splits save text into tokens. White space and commas separate tokens; each of [ ] ( ) is a token
 * of its own; a string written by encode() is one token, whatever it holds.
 */
public class Parser {
	private BufferedReader reader;
	private int next = -2; // the character read ahead, -2 when none
	private String last;
	private boolean pushedBack = false;

	public Parser(BufferedReader br) {
		reader = br;
	}

	private int peek() throws IOException {
		if (next == -2)
			next = reader.read();
		return next;
	}

	private int read() throws IOException {
		int c = peek();
		next = -2;
		return c;
	}

	private static boolean isBracket(int c) {
		return c == '[' || c == ']' || c == '(' || c == ')';
	}

	private static boolean isSeparator(int c) {
		return c == ',' || Character.isWhitespace(c);
	}

	/** The next token, or null at the end of the input. */
	public String readString() throws IOException {
		return readString(true);
	}

	/** The next token; at the end of the input null if allowEnd, else an IOException. */
	public String readString(boolean allowEnd) throws IOException {
		if (pushedBack) {
			pushedBack = false;
		} else {
			last = nextToken();
		}
		if (last == null && !allowEnd)
			throw new IOException("Unexpected end of file");
		return last;
	}

	private String nextToken() throws IOException {
		while (peek() != -1 && isSeparator(peek()))
			read();
		int c = read();
		if (c == -1)
			return null;
		if (isBracket(c))
			return String.valueOf((char) c);
		StringBuilder sb = new StringBuilder().append((char) c);
		if (c == '"') {
			// A quoted token runs to the next quote that no backslash escapes.
			for (;;) {
				c = read();
				if (c == -1)
					throw new IOException("Unterminated string");
				sb.append((char) c);
				if (c == '\\') {
					c = read();
					if (c == -1)
						throw new IOException("Unterminated string");
					sb.append((char) c);
				} else if (c == '"') {
					return sb.toString();
				}
			}
		}
		while (peek() != -1 && !isSeparator(peek()) && !isBracket(peek()))
			sb.append((char) read());
		return sb.toString();
	}

	/** Makes the next read give the last token again. */
	public void pushback() {
		pushedBack = true;
	}

	public int readNumber() throws IOException {
		return readNumber(0);
	}

	public int readNumber(int min) throws IOException {
		return readNumber(min, Integer.MAX_VALUE);
	}

	public int readNumber(int min, int max) throws IOException {
		String s = readString(false);
		int v;
		try {
			v = Integer.parseInt(s);
		} catch (NumberFormatException e) {
			throw new IOException("Expected a number, found '" + s + "'");
		}
		if (v < min || v > max)
			throw new IOException("Number " + v + " out of range " + min + ".." + max);
		return v;
	}

	public void skipChar(char c) throws IOException {
		String s = readString();
		if (!String.valueOf(c).equals(s))
			throw new IOException("Expected '" + c + "', found '" + s + "'");
	}

	public void skipOpenBracket() throws IOException {
		skipChar('(');
	}

	/** Quotes a string so that it reads back as one token. */
	public static String encode(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\')
				sb.append('\\').append(c);
			else if (c == '\n')
				sb.append("\\n");
			else if (c == '\r')
				sb.append("\\r");
			else
				sb.append(c);
		}
		return sb.append('"').toString();
	}

	/** The string that encode() was given; a token that is not quoted is returned as it is. */
	public static String decode(String s) {
		if (s == null || s.length() < 2 || !s.startsWith("\"") || !s.endsWith("\""))
			return s;
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i < s.length() - 1; i++) {
			char c = s.charAt(i);
			if (c == '\\') {
				c = s.charAt(++i);
				sb.append(c == 'n' ? '\n' : c == 'r' ? '\r' : c);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
