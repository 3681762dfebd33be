package gsl.util;

import gsl.gml.GML;

import java.io.IOException;
import java.io.PushbackInputStream;
import java.util.Vector;

public class MLTokenizer
{
	/**
	 * Tokenize the whole stream.
	 **/
	public static MLToken[] tokenize (PushbackInputStream stream)
		throws IOException
	{
		return MLTokenizer.tokenize (null, 0, stream, 0, new GML ());
	}

	public static MLToken[] tokenize (int tagid, int init, PushbackInputStream stream)
		throws IOException
	{
		int[] i = new int[1];
		i[0] = tagid;
		return MLTokenizer.tokenize (i, init, stream, 0, new GML ());
	}

	/**
	 * Convert a Vector of tokens to an array.
	 **/
	private static MLToken[] vectorToArray (Vector v)
	{
		MLToken[] tt = new MLToken[v.size ()];
		v.copyInto (tt);
		return tt;
	}

	/**
	 * Tokenize until one of the given tag IDs has been seen init times,
	 * or until the end of the stream.
	 **/
	public static MLToken[] tokenize (int[] tagid, int init, PushbackInputStream stream, int startPos, ML mlhandler)
		throws IOException
	{
		boolean done = false;
		int curChar;
		int startOfToken;
		int curPos = startPos;
		Vector tVector = new Vector (200, 100);
		StringBuffer curToken = new StringBuffer ();

		while (true) {
			curChar = stream.read ();
			startOfToken = curPos++;
			if (curChar < 0) {
				tVector.addElement (new MLToken (null, MLToken.T_EOS, startOfToken));
				done = true;
			} else if (Character.isSpace ((char) curChar)) {
				// whitespace
				curToken.setLength (0);
				do {
					curToken.append ((char) curChar);
					curChar = stream.read ();
					curPos++;
				} while (curChar >= 0 && Character.isSpace ((char) curChar));
				if (curChar >= 0) stream.unread (curChar);
				curPos--;
				tVector.addElement (new MLToken (curToken.toString (), MLToken.T_WHITE, startOfToken));
			} else if (curChar == '&') {
				// HTML character encoding: &#xxx; or &xxx;
				curToken.setLength (0);
				do {
					curToken.append ((char) curChar);
					curChar = stream.read ();
					curPos++;
				} while (curChar >= 0 && curChar != ';' && curChar != '<' && curChar != '&' &&
						 !Character.isSpace ((char) curChar));
				if (curChar == ';') {
					curToken.append ((char) curChar);
				} else {
					if (curChar >= 0) stream.unread (curChar);
					curPos--;
				}
				tVector.addElement (new MLToken (curToken.toString (), MLToken.T_SCHAR, startOfToken));
			} else if (curChar == '<') {
				// might be a tag
				Vector tnVector = new Vector ();
				Vector tvVector = new Vector ();
				while (true) {
					boolean inQuote = false;
					do {
						curChar = stream.read ();
						curPos++;
					} while (curChar >= 0 && Character.isSpace ((char) curChar));
					if (curChar < 0 || curChar == '>') break;
					inQuote = (curChar == '\"');
					curToken.setLength (0);
					do {
						curToken.append ((char) curChar);
						curChar = stream.read ();
						curPos++;
						if (curChar == '\"') inQuote = !inQuote;
					} while (curChar >= 0 &&
							 (inQuote || !(curChar == '>' || curChar == '=' || Character.isSpace ((char) curChar))));
					tnVector.addElement (curToken.toString ());
					if (Character.isSpace ((char) curChar)) {
						// skip whitespace
						curChar = stream.read ();
						curPos++;
					}
					if (curChar != '=') {
						tvVector.addElement (null);
						if (curChar >= 0) stream.unread (curChar);
						curPos--;
						continue;
					}
					// else get an attribute
					curChar = stream.read ();
					curPos++;
					curToken.setLength (0);
					inQuote = (curChar == '\"');
					// skip leading whitespace of the value
					boolean skip = Character.isSpace ((char) curChar);
					do {
						if (curChar >= 0 && !skip) curToken.append ((char) curChar);
						curChar = stream.read ();
						curPos++;
						if (!Character.isSpace ((char) curChar)) skip = false;
						if (curChar == '\"') inQuote = !inQuote;
					} while (curChar >= 0 &&
							 (inQuote || !(curChar == '>' || (!skip && Character.isSpace ((char) curChar)))));
					if (curChar >= 0) stream.unread (curChar);
					curPos--;
					tvVector.addElement (curToken.toString ());
				}

				// done with the tag, now report the info in proper format
				String[] tn = new String[tnVector.size ()];
				String[] tv = new String[tvVector.size ()];
				tnVector.copyInto (tn);
				tvVector.copyInto (tv);
				int tid = MLToken.T_MYSTAG;
				if (tn.length > 0) tid = mlhandler.tagid (tn[0]);
				tVector.addElement (new MLToken (tn, tv, tid, startOfToken));

				// don't exit while init > 0
				if (tagid != null) {
					for (int i = 0; i < tagid.length; i++)
						if (tagid[i] == tid && --init == 0) done = true;
				}

			} else {
				// alphanumeric (?)
				curToken.setLength (0);
				do {
					curToken.append ((char) curChar);
					curChar = stream.read ();
					curPos++;
				} while (curChar >= 0 && curChar != '<' && curChar != '&' && !Character.isSpace ((char) curChar));
				if (curChar >= 0) stream.unread (curChar);
				curPos--;
				tVector.addElement (new MLToken (curToken.toString (), MLToken.T_NOTAG, startOfToken));
			}
			if (done) {
				return vectorToArray (tVector);
			}
		}
	}

	public static MLToken[] nextTokens (int ntokens, PushbackInputStream stream, int startPos, ML mlhandler)
		throws IOException
	{
		boolean done = false;
		int curChar;
		int startOfToken;
		int curPos = startPos;
		Vector tVector = new Vector (200, 100);
		StringBuffer curToken = new StringBuffer ();

		while (true) {
			curChar = stream.read ();
			startOfToken = curPos++;
			if (curChar < 0) {
				tVector.addElement (new MLToken (null, MLToken.T_EOS, startOfToken));
				done = true;
			} else if (Character.isSpace ((char) curChar)) {
				// whitespace
				curToken.setLength (0);
				do {
					curToken.append ((char) curChar);
					curChar = stream.read ();
					curPos++;
				} while (curChar >= 0 && Character.isSpace ((char) curChar));
				if (curChar >= 0) stream.unread (curChar);
				curPos--;
				tVector.addElement (new MLToken (curToken.toString (), MLToken.T_WHITE, startOfToken));
			} else if (curChar == '&') {
				// HTML character encoding: &#xxx; or &xxx;
				curToken.setLength (0);
				do {
					curToken.append ((char) curChar);
					curChar = stream.read ();
					curPos++;
				} while (curChar >= 0 && curChar != ';' && curChar != '<' && curChar != '&' &&
						 !Character.isSpace ((char) curChar));
				if (curChar == ';') {
					curToken.append ((char) curChar);
				} else {
					if (curChar >= 0) stream.unread (curChar);
					curPos--;
				}
				tVector.addElement (new MLToken (curToken.toString (), MLToken.T_SCHAR, startOfToken));
			} else if (curChar == '<') {
				// might be a tag
				Vector tnVector = new Vector ();
				Vector tvVector = new Vector ();
				while (true) {
					boolean inQuote = false;
					do {
						curChar = stream.read ();
						curPos++;
					} while (curChar >= 0 && Character.isSpace ((char) curChar));
					if (curChar < 0 || curChar == '>') break;
					inQuote = (curChar == '\"');
					curToken.setLength (0);
					do {
						curToken.append ((char) curChar);
						curChar = stream.read ();
						curPos++;
						if (curChar == '\"') inQuote = !inQuote;
					} while (curChar >= 0 &&
							 (inQuote || !(curChar == '>' || curChar == '=' || Character.isSpace ((char) curChar))));
					tnVector.addElement (curToken.toString ());
					if (curChar != '=') {
						tvVector.addElement (null);
						if (curChar >= 0) stream.unread (curChar);
						curPos--;
						continue;
					}
					// else get an attribute
					curChar = stream.read ();
					curPos++;
					curToken.setLength (0);
					inQuote = (curChar == '\"');
					do {
						if (curChar >= 0) curToken.append ((char) curChar);
						curChar = stream.read ();
						curPos++;
						if (curChar == '\"') inQuote = !inQuote;
					} while (curChar >= 0 && (inQuote || !(curChar == '>' || Character.isSpace ((char) curChar))));
					if (curChar >= 0) stream.unread (curChar);
					curPos--;
					tvVector.addElement (curToken.toString ());
				}

				// done with the tag, now report the info in proper format
				String[] tn = new String[tnVector.size ()];
				String[] tv = new String[tvVector.size ()];
				tnVector.copyInto (tn);
				tvVector.copyInto (tv);
				int tid = MLToken.T_MYSTAG;
				if (tn.length > 0) {
					tid = mlhandler.tagid (tn[0]);
				}
				tVector.addElement (new MLToken (tn, tv, tid, startOfToken));
			} else {
				// alphanumeric (?)
				curToken.setLength (0);
				do {
					curToken.append ((char) curChar);
					curChar = stream.read ();
					curPos++;
				} while (curChar >= 0 && curChar != '<' && curChar != '&' && !Character.isSpace ((char) curChar));
				if (curChar >= 0) stream.unread (curChar);
				curPos--;
				tVector.addElement (new MLToken (curToken.toString (), MLToken.T_NOTAG, startOfToken));
			}

			if (done || --ntokens == 0) {
				break;
			}
		}
		return vectorToArray (tVector);
	}
}
