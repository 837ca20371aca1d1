/*
 * Part of the stand-in for the SQL Anywhere database server (see StandInDriver): rewrites the
 * SQL Anywhere syntax that H2 lacks into H2's, and leaves everything else as written.
 *   if c then a [elseif c2 then b] [else d] endif / end if   ->  CASE WHEN ... END
 *   select top n start at m ...                              ->  ... OFFSET m-1 ROWS FETCH NEXT n ROWS ONLY
 *   select distinct top n ...                                ->  select top n distinct ...
 *   insert t (...) / insert DBA.t (...)                      ->  insert into ...
 *   dateformat(x, 'yyyy-mm-dd ...')                          ->  FORMATDATETIME(x, 'yyyy-MM-dd ...')
 *   datepart(part, x)                                        ->  EXTRACT(part FROM x)
 *   string(a [, b ...])                                      ->  CAST(a AS VARCHAR) / CONCAT(a, b, ...)
 *   list([distinct] x [, delimiter])                         ->  LISTAGG([DISTINCT] x, delimiter)
 *   uuidtostr(x)                                             ->  CAST(x AS VARCHAR)
 *   convert(type, date, style)                               ->  FORMATDATETIME(date, pattern of style)
 *   isnull(x, '')                                            ->  isnull(CAST(x AS VARCHAR), '')
 *   isnull(x, '') = 0 (compared with a number)                ->  NULLIF(isnull(CAST(x AS VARCHAR), ''), '') = 0
 *   x = '' (also <>, <, >)                                   ->  x = CAST('' AS VARCHAR)
 *   x [not] in ('', 'a', ...) (x a column)                   ->  (CAST(x AS VARCHAR) <> '' AND x not in ('a', ...))
 *                                                                (in: = '' OR x in ...), '' equalling no number or date
 *   x < 'yyyy-m' (also >, <=, >=, =)                         ->  x < 'yyyy-mm-01'
 *   e as 'name' (a string as column alias)                  ->  e as name / e as "name"
 *   x <> null, x != null                                     ->  x is not null
 *   update t set c = e, ... from f where w                   ->  update t set c = (select e from f where w), ...
 *                                                                where exists (select 1 from f where w)
 * SelectRewriter then handles the select forms: outer joins written *= / =* and select-list
 * aliases used in later items of the same list or in its select's where clause.
 * {call DBA.p(?)} escapes are handled by H2 itself.
 */
package sqlanywhere;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SqlRewriter {
	static final int WS = 0, WORD = 1, STR = 2, PUNCT = 3, OTHER = 4;
	private static final Set<String> FUNCS = new HashSet<String>(
			Arrays.asList("dateformat", "datepart", "string", "list", "uuidtostr", "convert", "isnull"));
	private static final Map<String, String> PARTS = new HashMap<String, String>();
	private static final Map<String, String> STYLES = new HashMap<String, String>();
	static {
		String[][] parts = { { "year", "YEAR" }, { "yy", "YEAR" }, { "yyyy", "YEAR" }, { "quarter", "QUARTER" },
				{ "qq", "QUARTER" }, { "q", "QUARTER" }, { "month", "MONTH" }, { "mm", "MONTH" }, { "m", "MONTH" },
				{ "week", "WEEK" }, { "wk", "WEEK" }, { "ww", "WEEK" }, { "day", "DAY" }, { "dd", "DAY" }, { "d", "DAY" },
				{ "dayofyear", "DOY" }, { "dy", "DOY" }, { "y", "DOY" }, { "weekday", "DOW" }, { "dw", "DOW" },
				{ "hour", "HOUR" }, { "hh", "HOUR" }, { "minute", "MINUTE" }, { "mi", "MINUTE" }, { "n", "MINUTE" },
				{ "second", "SECOND" }, { "ss", "SECOND" }, { "s", "SECOND" } };
		for (String[] p : parts) {
			PARTS.put(p[0], p[1]);
		}
		STYLES.put("20", "yyyy-MM-dd HH:mm:ss");
		STYLES.put("120", "yyyy-MM-dd HH:mm:ss");
		STYLES.put("21", "yyyy-MM-dd HH:mm:ss.SSS");
		STYLES.put("121", "yyyy-MM-dd HH:mm:ss.SSS");
		STYLES.put("23", "yyyy-MM-dd");
		STYLES.put("111", "yyyy/MM/dd");
		STYLES.put("112", "yyyyMMdd");
	}

	static class Tok {
		final int kind;
		final String text;
		final String lower;

		Tok(int kind, String text) {
			this.kind = kind;
			this.text = text;
			this.lower = text.toLowerCase();
		}
	}

	/** A parenthesised level of the statement: what goes at its end (OFFSET ... FETCH ...). */
	private static class Level {
		String suffix = "";
	}

	private final List<Tok> toks;
	private int p = 0;

	private SqlRewriter(String sql) {
		toks = tokenize(sql);
	}

	/** The statement in H2's syntax. */
	public static String rewrite(String sql) {
		if (sql == null) {
			return null;
		}
		SqlRewriter r = new SqlRewriter(sql);
		Level top = new Level();
		StringBuilder out = new StringBuilder(r.seq(top));
		// an unmatched ')' ends seq early: copy it and go on
		while (r.p < r.toks.size()) {
			out.append(r.toks.get(r.p++).text).append(r.seq(top));
		}
		String sql2 = out.toString();
		if (!top.suffix.equals("")) {
			// before a closing ';'
			String body = sql2.replaceAll("[\\s;]+$", "");
			sql2 = body + top.suffix + sql2.substring(body.length());
		}
		return SelectRewriter.rewrite(updateFrom(sql2));
	}

	static List<Tok> tokenize(String s) {
		List<Tok> list = new ArrayList<Tok>();
		int n = s.length();
		int i = 0;
		while (i < n) {
			char c = s.charAt(i);
			int j = i + 1;
			int kind;
			if (Character.isWhitespace(c)) {
				while (j < n && Character.isWhitespace(s.charAt(j))) j++;
				kind = WS;
			} else if (c == '-' && s.startsWith("--", i)) {
				while (j < n && s.charAt(j) != '\n') j++;
				kind = WS;
			} else if (c == '/' && s.startsWith("/*", i)) {
				int e = s.indexOf("*/", i + 2);
				j = e < 0 ? n : e + 2;
				kind = WS;
			} else if (c == '$' && s.startsWith("$$", i)) {
				int e = s.indexOf("$$", i + 2);
				j = e < 0 ? n : e + 2;
				kind = STR;
			} else if (c == '\'' || c == '"') {
				while (j < n) {
					if (s.charAt(j) == c) {
						if (j + 1 < n && s.charAt(j + 1) == c) {
							j += 2;
							continue;
						}
						j++;
						break;
					}
					j++;
				}
				kind = c == '\'' ? STR : OTHER;
			} else if (Character.isLetter(c) || c == '_' || c == '#' || c == '@') {
				while (j < n && (Character.isLetterOrDigit(s.charAt(j)) || "_$#@".indexOf(s.charAt(j)) >= 0)) j++;
				kind = WORD;
			} else if (Character.isDigit(c)) {
				while (j < n && (Character.isLetterOrDigit(s.charAt(j)) || s.charAt(j) == '.')) j++;
				kind = OTHER;
			} else {
				kind = PUNCT;
			}
			list.add(new Tok(kind, s.substring(i, j)));
			i = j;
		}
		return list;
	}

	private boolean isWord(int i, String w) {
		return i < toks.size() && toks.get(i).kind == WORD && toks.get(i).lower.equals(w);
	}

	private boolean isPunct(int i, String c) {
		return i < toks.size() && toks.get(i).kind == PUNCT && toks.get(i).text.equals(c);
	}

	private int skipWs(int i) {
		while (i < toks.size() && toks.get(i).kind == WS) i++;
		return i;
	}

	private boolean isNumber(int i) {
		return i < toks.size() && toks.get(i).kind == OTHER && toks.get(i).text.matches("\\d+");
	}

	/**
	 * Copies and rewrites tokens up to a stop word (or "," when listed), an unmatched ')' or the
	 * end; the stop is not consumed.
	 */
	private String seq(Level lv, String... stops) {
		List<String> stop = Arrays.asList(stops);
		StringBuilder out = new StringBuilder();
		while (p < toks.size()) {
			Tok t = toks.get(p);
			if (t.kind == PUNCT && (t.text.equals(")") || (t.text.equals(",") && stop.contains(",")))) {
				break;
			}
			if (t.kind == WORD) {
				String w = t.lower;
				if (stop.contains(w) || (w.equals("end") && stop.contains("endif") && isWord(skipWs(p + 1), "if"))) {
					break;
				}
				if (w.equals("if")) {
					String c = ifExpr(lv);
					if (c != null) {
						out.append(c);
						continue;
					}
				} else if (w.equals("case")) {
					out.append(t.text);
					p++;
					out.append(seq(lv, "end"));
					if (p < toks.size()) {
						out.append(toks.get(p++).text);
					}
					continue;
				} else if (w.equals("insert")) {
					out.append(t.text);
					p++;
					int q = skipWs(p);
					if (q < toks.size() && (toks.get(q).kind == WORD || toks.get(q).kind == OTHER) && !isWord(q, "into")) {
						out.append(" into");
					}
					continue;
				} else if (w.equals("top")) {
					int a = skipWs(p + 1), b = skipWs(a + 1), c = skipWs(b + 1), d = skipWs(c + 1);
					if (isNumber(a) && isWord(b, "start") && isWord(c, "at") && isNumber(d)) {
						long n = Long.parseLong(toks.get(a).text), m = Long.parseLong(toks.get(d).text);
						lv.suffix = " OFFSET " + Math.max(0, m - 1) + " ROWS FETCH NEXT " + n + " ROWS ONLY";
						p = d + 1;
						continue;
					}
				} else if (w.equals("distinct")) {
					int a = skipWs(p + 1), b = skipWs(a + 1), c = skipWs(b + 1);
					if (isWord(a, "top") && isNumber(b) && !isWord(c, "start")) {
						out.append("top ").append(toks.get(b).text).append(" ").append(t.text);
						p = b + 1;
						continue;
					}
				} else if (FUNCS.contains(w) && isPunct(skipWs(p + 1), "(") && !precededByDot()) {
					out.append(function());
					continue;
				} else if (w.equals("in") && isPunct(skipWs(p + 1), "(") && emptyInList(out)) {
					continue;
				}
			}
			if (t.kind == PUNCT && t.text.equals("(")) {
				p++;
				Level inner = new Level();
				out.append("(").append(seq(inner)).append(inner.suffix);
				if (p < toks.size()) {
					out.append(toks.get(p++).text);
				}
				continue;
			}
			if (t.kind == STR && t.text.equals("''") && precededBy("=<>")) {
				// H2 keeps '' compared with text as CAST('' AS VARCHAR_IGNORECASE(0)), which it cannot read back in a derived table
				out.append("CAST('' AS VARCHAR)");
				p++;
				continue;
			}
			if (t.kind == STR && t.text.matches("'\\d{4}-\\d{1,2}'") && precededBy("<>=")) {
				// SQL Anywhere reads a year and month compared with a date as the first day of that month
				String[] ym = t.text.substring(1, t.text.length() - 1).split("-");
				out.append("'" + ym[0] + "-" + (ym[1].length() == 1 ? "0" : "") + ym[1] + "-01'");
				p++;
				continue;
			}
			if (t.kind == STR && t.text.length() > 2 && precededByWord("as")) {
				// a string as a column alias: a name (bare when it holds letters no keyword has, so later items can use it)
				String name = t.text.substring(1, t.text.length() - 1).replace("''", "'");
				out.append(name.matches("[\\p{L}_][\\p{L}\\p{N}_]*") && !name.matches("[\\x00-\\x7f]*") ? name
						: "\"" + name.replace("\"", "\"\"") + "\"");
				p++;
				continue;
			}
			if (t.kind == PUNCT && ((t.text.equals("<") && isPunct(p + 1, ">")) || (t.text.equals("!") && isPunct(p + 1, "=")))
					&& isWord(skipWs(p + 2), "null") && !isPunct(skipWs(skipWs(p + 2) + 1), "(")) {
				// x <> null, x != null: compared as Transact-SQL does, true where x has a value
				out.append(" is not null");
				p = skipWs(p + 2) + 1;
				continue;
			}
			out.append(t.text);
			p++;
		}
		return out.toString();
	}

	/**
	 * x [not] in ('', 'a', ...) on a column x: '' equals no number or date, so it is compared with
	 * x as text and the rest of the list as it is; true when done (x taken back out of out).
	 */
	private boolean emptyInList(StringBuilder out) {
		int open = skipWs(p + 1), close = open + 1;
		List<String> rest = new ArrayList<String>();
		boolean empty = false;
		for (; close < toks.size() && !isPunct(close, ")"); close++) {
			Tok k = toks.get(close);
			if (k.kind == STR && k.text.equals("''")) {
				empty = true;
			} else if (k.kind == STR) {
				rest.add(k.text);
			} else if (k.kind != WS && !isPunct(close, ",")) {
				return false;
			}
		}
		int i = p - 1;
		while (i >= 0 && toks.get(i).kind == WS) i--;
		boolean not = isWord(i, "not");
		if (not) {
			i--;
			while (i >= 0 && toks.get(i).kind == WS) i--;
		}
		int start = i;
		while (start >= 2 && isPunct(start - 1, ".") && toks.get(start - 2).kind == WORD) start -= 2;
		if (!empty || close >= toks.size() || i < 0 || toks.get(i).kind != WORD || (start > 0 && isPunct(start - 1, "."))) {
			return false;
		}
		StringBuilder x = new StringBuilder(), before = new StringBuilder();
		for (int j = start; j < p; j++) {
			(j <= i ? x : before).append(toks.get(j).text);
		}
		if (!out.toString().endsWith(x.toString() + before)) {
			return false;
		}
		out.setLength(out.length() - x.length() - before.length());
		out.append("(CAST(").append(x).append(" AS VARCHAR) ").append(not ? "<> '' AND " : "= '' OR ");
		if (rest.isEmpty()) {
			out.append(not ? "TRUE)" : "FALSE)");
		} else {
			out.append(x).append(not ? " not in (" : " in (").append(String.join(",", rest)).append("))");
		}
		p = close + 1;
		return true;
	}

	private boolean precededBy(String chars) {
		int i = p - 1;
		while (i >= 0 && toks.get(i).kind == WS) i--;
		return i >= 0 && toks.get(i).kind == PUNCT && chars.contains(toks.get(i).text);
	}

	private boolean precededByWord(String w) {
		int i = p - 1;
		while (i >= 0 && toks.get(i).kind == WS) i--;
		return isWord(i, w);
	}

	private boolean precededByDot() {
		int i = p - 1;
		while (i >= 0 && toks.get(i).kind == WS) i--;
		return i >= 0 && isPunct(i, ".");
	}

	/** if ... then ... [elseif ... then ...] [else ...] endif as CASE; null (nothing consumed) if it is no such expression. */
	private String ifExpr(Level lv) {
		int save = p;
		p++;
		StringBuilder sb = new StringBuilder("CASE WHEN ");
		sb.append(seq(lv, "then"));
		if (!isWord(p, "then")) {
			p = save;
			return null;
		}
		p++;
		sb.append(" THEN ");
		while (true) {
			sb.append(seq(lv, "else", "elseif", "endif"));
			if (isWord(p, "elseif")) {
				p++;
				sb.append(" WHEN ").append(seq(lv, "then"));
				if (!isWord(p, "then")) {
					p = save;
					return null;
				}
				p++;
				sb.append(" THEN ");
			} else if (isWord(p, "else")) {
				p++;
				sb.append(" ELSE ").append(seq(lv, "endif"));
			} else if (isWord(p, "endif")) {
				p++;
				return sb.append(" END").toString();
			} else if (isWord(p, "end")) {
				p = skipWs(p + 1) + 1;
				return sb.append(" END").toString();
			} else {
				p = save;
				return null;
			}
		}
	}

	/** One of FUNCS with its arguments, rewritten; p is on the name. */
	private String function() {
		Tok name = toks.get(p);
		p = skipWs(p + 1) + 1;
		List<String> args = new ArrayList<String>();
		boolean closed = false;
		while (p < toks.size()) {
			Level al = new Level();
			args.add(seq(al, ",") + al.suffix);
			if (isPunct(p, ",")) {
				p++;
			} else if (isPunct(p, ")")) {
				p++;
				closed = true;
				break;
			}
		}
		String w = name.lower;
		String a0 = args.get(0).trim();
		if (closed) {
			// Only a format written as a string literal becomes FORMATDATETIME. A format held in a
			// column, variable or other expression leaves dateformat(...) as written, though SQL
			// Anywhere takes any string expression as the format.
			if (w.equals("dateformat") && args.size() == 2 && args.get(1).trim().matches("'[^']*'")) {
				return "FORMATDATETIME(CAST(" + a0 + " AS TIMESTAMP), '" + datePattern(args.get(1).trim()) + "')";
			}
			// Only the date parts listed in PARTS become EXTRACT. Any other part SQL Anywhere
			// knows, such as millisecond, leaves datepart(...) as written.
			if (w.equals("datepart") && args.size() == 2 && PARTS.containsKey(a0.toLowerCase())) {
				return "EXTRACT(" + PARTS.get(a0.toLowerCase()) + " FROM " + args.get(1).trim() + ")";
			}
			if (w.equals("string")) {
				return args.size() == 1 ? "CAST(" + a0 + " AS VARCHAR)" : "CONCAT(" + join(args) + ")";
			}
			if (w.equals("list")) {
				return "LISTAGG(" + a0 + ", " + (args.size() > 1 ? args.get(1).trim() : "','") + ")";
			}
			if (w.equals("uuidtostr") && args.size() == 1) {
				return "CAST(" + a0 + " AS VARCHAR)";
			}
			if (w.equals("isnull") && args.size() == 2 && args.get(1).trim().equals("''")) {
				// SQL Anywhere gives '' for a null number or date here; H2 would convert '' to the column's type
				String e = name.text + "(CAST(" + a0 + " AS VARCHAR), '')";
				int q = skipWs(p), o = q;
				while (q < toks.size() && toks.get(q).kind == PUNCT && "=<>!".contains(toks.get(q).text)) q++;
				q = skipWs(q);
				// compared with a number: '' is no number (H2 would merge "= '' or = 0" into one IN list and fail on '')
				return q > o && q < toks.size() && toks.get(q).kind == OTHER && toks.get(q).text.matches("[\\d.]+")
						? "NULLIF(" + e + ", '')" : e;
			}
			// The first argument, the target type, is never read here, so a listed style always
			// gives FORMATDATETIME's text. convert without a style, or with one of SQL Anywhere's
			// other styles such as 101, is left as written.
			if (w.equals("convert") && args.size() == 3 && STYLES.containsKey(args.get(2).trim())) {
				return "FORMATDATETIME(CAST(" + args.get(1).trim() + " AS TIMESTAMP), '" + STYLES.get(args.get(2).trim()) + "')";
			}
		}
		return name.text + "(" + join(args) + (closed ? ")" : "");
	}

	private static String join(List<String> args) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < args.size(); i++) {
			sb.append(i == 0 ? "" : ",").append(args.get(i));
		}
		return sb.toString();
	}

	/** A dateformat pattern ('yyyy-mm-dd hh:nn:ss.sss', any case) as a Java date pattern. */
	private static String datePattern(String literal) {
		// The pattern is lowercased before it is read, so the case of a run is lost. SQL Anywhere
		// uses the case of the format letters to set the case of month and day names in its
		// output.
		String f = literal.substring(1, literal.length() - 1).toLowerCase();
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < f.length()) {
			char c = f.charAt(i);
			int j = i;
			while (j < f.length() && f.charAt(j) == c) j++;
			int len = j - i;
			String run = f.substring(i, j);
			switch (c) {
			case 'y':
				sb.append(len <= 2 ? "yy" : "yyyy");
				break;
			case 'm':
				// mm after an hour is minutes, otherwise the month (mmm: month name)
				sb.append(sb.indexOf("HH") >= 0 && len <= 2 ? "mm" : len >= 3 ? "MMM" : "MM");
				break;
			case 'n':
				sb.append("mm");
				break;
			case 'd':
				sb.append(len >= 3 ? "EEE" : "dd");
				break;
			// An hour always becomes the 24-hour HH. SQL Anywhere turns to a 12-hour clock when
			// the format also holds aa or pp.
			case 'h':
				sb.append("HH");
				break;
			// After "ss." at most three fraction digits are kept. SQL Anywhere timestamps carry
			// microseconds and take up to six s there.
			case 's':
				// seconds, or the fraction after "ss."
				sb.append(sb.toString().endsWith("ss.") ? "SSS".substring(0, Math.min(3, len)) : "ss");
				break;
			// Letters with no case above, such as SQL Anywhere's aa or pp for AM/PM, are copied
			// into the pattern as quoted literal text rather than read as a time field.
			default:
				if (Character.isLetter(c)) {
					sb.append("'").append(run).append("'");
				} else {
					sb.append(run);
				}
			}
			i = j;
		}
		return sb.toString();
	}

	/** update t set c = e, ... from f where w, in the form H2 takes (see the file's top). */
	private static String updateFrom(String sql) {
		SqlRewriter r = new SqlRewriter(sql);
		List<Tok> t = r.toks;
		int first = r.skipWs(0);
		if (!r.isWord(first, "update")) {
			return sql;
		}
		int set = -1, from = -1, where = -1, depth = 0;
		for (int i = first + 1; i < t.size(); i++) {
			Tok k = t.get(i);
			if (k.kind == PUNCT && k.text.equals("(")) depth++;
			else if (k.kind == PUNCT && k.text.equals(")")) depth--;
			else if (depth == 0 && k.kind == WORD) {
				if (set < 0 && k.lower.equals("set")) set = i;
				else if (set >= 0 && from < 0 && k.lower.equals("from")) from = i;
				else if (from >= 0 && where < 0 && k.lower.equals("where")) where = i;
			}
		}
		if (set < 0 || from < 0) {
			return sql;
		}
		String head = text(t, 0, set + 1);
		String fromPart = text(t, from + 1, where < 0 ? t.size() : where).trim();
		String wherePart = where < 0 ? "" : text(t, where + 1, t.size()).trim();
		if (wherePart.endsWith(";")) {
			wherePart = wherePart.substring(0, wherePart.length() - 1);
		}
		String sub = " from " + fromPart + (wherePart.equals("") ? "" : " where " + wherePart) + ")";
		StringBuilder out = new StringBuilder(head);
		int start = set + 1, eq = -1;
		depth = 0;
		for (int i = set + 1; i <= from; i++) {
			Tok k = i < from ? t.get(i) : null;
			if (k != null && k.kind == PUNCT && k.text.equals("(")) depth++;
			else if (k != null && k.kind == PUNCT && k.text.equals(")")) depth--;
			else if (k != null && depth == 0 && eq < 0 && k.kind == PUNCT && k.text.equals("=")) eq = i;
			else if (k == null || (depth == 0 && k.kind == PUNCT && k.text.equals(","))) {
				if (eq < 0) {
					return sql;
				}
				out.append(start == set + 1 ? " " : ", ").append(text(t, start, eq).trim()).append(" = (select ")
						.append(text(t, eq + 1, i).trim()).append(sub);
				start = i + 1;
				eq = -1;
			}
		}
		return out.append(" where exists (select 1").append(sub).toString();
	}

	private static String text(List<Tok> t, int from, int to) {
		StringBuilder sb = new StringBuilder();
		for (int i = from; i < to; i++) {
			sb.append(t.get(i).text);
		}
		return sb.toString();
	}
}
