/*
 * Part of the stand-in for the SQL Anywhere database server (see StandInDriver): the select forms
 * of SQL Anywhere that H2 lacks, rewritten in each query block of a statement (after SqlRewriter):
 *   from a, b where a.x *= b.y and b.z = 'v'   ->  from a LEFT OUTER JOIN b ON a.x = b.y AND b.z = 'v'
 *     (=* the other way round; as in SQL Anywhere, the conditions on the inner table alone go
 *     into the join)
 *   select e as n, isnull(n, 0) + 1 as m        ->  select e as n, isnull((e), 0) + 1 as m
 *     (an alias used in another item of the same select list, also before it when its expression
 *     does not use its own name, or in the select's where clause; names c_..., the tables' column
 *     names, are left alone)
 *   (select isnull(t.n, 0) from (select sum(a) as n from f where f.x = outer.x) as t)
 *                                               ->  (select isnull((sum(a)), 0) from f where f.x = outer.x)
 *     (a derived table that names the outer query's tables, which H2 cannot resolve; a count over
 *     a select distinct becomes count(distinct ...))
 *   (select a.c, b.c from ...)                  ->  (select a.c, b.c AS c_2 from ...)
 *     (a column named twice in a derived table, which H2 refuses)
 */
package sqlanywhere;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sqlanywhere.SqlRewriter.Tok;

class SelectRewriter {

	/** A parenthesised part of the statement. */
	private static class Group {
		List<Object> items = new ArrayList<Object>();

		public String toString() {
			return "(" + text(items) + ")";
		}
	}

	static String rewrite(String sql) {
		String low = sql.toLowerCase();
		// The test looks for " as " with a single space on each side. A statement whose only alias
		// has a tab or line break next to as, and which holds no *, therefore comes back
		// unchanged, even though SQL Anywhere would still resolve its uses of that alias.
		if (!low.contains("select") || (!low.contains("*") && !low.contains(" as "))) {
			return sql;
		}
		List<Tok> toks = SqlRewriter.tokenize(sql);
		List<Group> stack = new ArrayList<Group>();
		Group top = new Group();
		Group cur = top;
		for (Tok t : toks) {
			if (isPunct(t, "(")) {
				Group g = new Group();
				cur.items.add(g);
				stack.add(cur);
				cur = g;
			} else if (isPunct(t, ")") && !stack.isEmpty()) {
				cur = stack.remove(stack.size() - 1);
			} else {
				cur.items.add(t);
			}
		}
		if (!stack.isEmpty()) {
			return sql; // unbalanced: left to H2 to report
		}
		return text(level(top.items));
	}

	/** One level: its groups first, then each query block (parts between union, except, intersect). */
	private static List<Object> level(List<Object> nodes) {
		for (Object o : nodes) {
			if (o instanceof Group) {
				((Group) o).items = level(((Group) o).items);
				derived((Group) o);
				uniqueColumns((Group) o);
			}
		}
		List<Object> out = new ArrayList<Object>();
		List<Object> part = new ArrayList<Object>();
		for (Object o : nodes) {
			if (isWord(o, "union") || isWord(o, "except") || isWord(o, "intersect") || isWord(o, "minus")) {
				out.addAll(block(part));
				out.add(o);
				part = new ArrayList<Object>();
			} else {
				part.add(o);
			}
		}
		out.addAll(block(part));
		return out;
	}

	private static List<Object> block(List<Object> part) {
		int s = find(part, 0, "select");
		if (s < 0) {
			return part;
		}
		part = selectAliases(part, s);
		return outerJoins(part, s);
	}

	// ---- derived tables naming the outer query ----

	private static final List<String> AGGREGATES = java.util.Arrays.asList("sum", "count", "min", "max", "avg", "list");

	/**
	 * (select e from (select a as n, ... from f [where w]) [as] t): SQL Anywhere lets the derived
	 * table name the tables of the outer query, H2 does not. Made (select e' from f [where w]), e'
	 * being e with (a) put in for t.n and n; left as it is when the inner select groups, sorts,
	 * limits or joins selects, or when both selects aggregate.
	 */
	private static void derived(Group g) {
		List<Object> s = strip(g.items);
		int n = s.size();
		if (n < 5 || !isWord(s.get(0), "select") || !(s.get(n - 1) instanceof Tok) || ((Tok) s.get(n - 1)).kind != SqlRewriter.WORD) {
			return;
		}
		int k = isWord(s.get(n - 2), "as") ? n - 3 : n - 2;
		if (k < 2 || !(s.get(k) instanceof Group) || !isWord(s.get(k - 1), "from") || find(s, 0, "from") != k - 1
				|| isPunct(s.get(1), "*")) {
			return;
		}
		List<Object> inner = ((Group) s.get(k)).items;
		int sel = find(inner, 0, "select"), f = find(inner, 0, "from");
		if (sel < 0 || f < 0 || !strip(sub(inner, 0, sel)).isEmpty()) {
			return;
		}
		// (select count(t.n) from (select distinct a as n from f ...) t): count(distinct a)
		int d = find(inner, 0, "distinct");
		boolean countDistinct = d > sel && d < f && strip(sub(inner, sel + 1, d)).isEmpty()
				&& distinctCount(sub(g.items, find(g.items, 0, "select") + 1, find(g.items, 0, "from")), false);
		if (countDistinct) {
			inner = new ArrayList<Object>(inner);
			inner.remove(d);
			f--;
		}
		for (String w : new String[] { "group", "having", "order", "union", "except", "intersect", "distinct", "top", "offset", "fetch" }) {
			if (find(inner, 0, w) >= 0) {
				return;
			}
		}
		Map<String, String> cols = new HashMap<String, String>();
		for (List<Object> item : split(sub(inner, sel + 1, f), ",")) {
			List<Object> st = strip(item);
			int m = st.size();
			if (m < 3 || !isWord(st.get(m - 2), "as") || ((Tok) st.get(m - 1)).kind != SqlRewriter.WORD) {
				return;
			}
			cols.put(((Tok) st.get(m - 1)).lower, "(" + text(sub(item, 0, item.lastIndexOf(st.get(m - 2)))).trim() + ")");
		}
		int of = find(g.items, 0, "from");
		List<Object> outer = sub(g.items, find(g.items, 0, "select") + 1, of);
		if (aggregates(outer) && aggregates(sub(inner, sel + 1, f))) {
			return;
		}
		List<Object> out = new ArrayList<Object>(sub(g.items, 0, find(g.items, 0, "select") + 1));
		List<Object> items = putIn(outer, ((Tok) s.get(n - 1)).lower, cols);
		if (countDistinct) {
			distinctCount(items, true);
		}
		out.addAll(items);
		out.add(new Tok(SqlRewriter.WS, " "));
		out.addAll(sub(inner, f, inner.size()));
		g.items = out;
	}

	/**
	 * A parenthesised select naming a column twice (t.c, ..., u.c): SQL Anywhere takes it as a
	 * derived table, H2 refuses the second name; that one gets a name of its own.
	 */
	private static void uniqueColumns(Group g) {
		int s = find(g.items, 0, "select");
		int f = s < 0 ? -1 : find(g.items, s + 1, "from");
		if (s < 0 || f < 0 || !strip(sub(g.items, 0, s)).isEmpty()) {
			return;
		}
		List<List<Object>> items = split(sub(g.items, s + 1, f), ",");
		Set<String> names = new HashSet<String>();
		List<Object> out = new ArrayList<Object>(sub(g.items, 0, s + 1));
		for (int k = 0; k < items.size(); k++) {
			List<Object> item = items.get(k);
			List<Object> st = strip(item);
			String name = lastWord(item);
			boolean plain = st.size() == 1 || (st.size() == 3 && isPunct(st.get(1), "."));
			out.addAll(item);
			if (name != null && !names.add(name) && plain) {
				out.add(new Tok(SqlRewriter.OTHER, " AS " + name + "_" + k + " "));
			}
			if (k < items.size() - 1) {
				out.add(new Tok(SqlRewriter.PUNCT, ","));
			}
		}
		out.addAll(sub(g.items, f, g.items.size()));
		g.items = out;
	}

	/** Whether nodes hold count(...); with add, puts distinct into the first one. */
	private static boolean distinctCount(List<Object> nodes, boolean add) {
		for (int i = 0; i < nodes.size(); i++) {
			Object o = nodes.get(i);
			if (isWord(o, "count") && neighbour(nodes, i, 1) instanceof Group) {
				if (add) {
					((Group) neighbour(nodes, i, 1)).items.add(0, new Tok(SqlRewriter.WORD, "distinct "));
				}
				return true;
			}
			if (o instanceof Group && distinctCount(((Group) o).items, add)) {
				return true;
			}
		}
		return false;
	}

	private static boolean aggregates(List<Object> nodes) {
		for (int i = 0; i + 1 < nodes.size(); i++) {
			Object o = nodes.get(i);
			if (o instanceof Group ? aggregates(((Group) o).items)
					: ((Tok) o).kind == SqlRewriter.WORD && AGGREGATES.contains(((Tok) o).lower) && neighbour(nodes, i, 1) instanceof Group) {
				return true;
			}
		}
		return false;
	}

	/** nodes with cols put in for alias.name and name. */
	private static List<Object> putIn(List<Object> nodes, String alias, Map<String, String> cols) {
		List<Object> out = new ArrayList<Object>();
		for (int i = 0; i < nodes.size(); i++) {
			Object o = nodes.get(i);
			if (o instanceof Group) {
				Group g = new Group();
				g.items = putIn(((Group) o).items, alias, cols);
				out.add(g);
				continue;
			}
			Tok t = (Tok) o;
			if (t.kind == SqlRewriter.WORD && t.lower.equals(alias) && i + 2 < nodes.size() && isPunct(nodes.get(i + 1), ".")
					&& nodes.get(i + 2) instanceof Tok && cols.containsKey(((Tok) nodes.get(i + 2)).lower)) {
				out.add(new Tok(SqlRewriter.OTHER, cols.get(((Tok) nodes.get(i + 2)).lower)));
				i += 2;
			} else if (t.kind == SqlRewriter.WORD && cols.containsKey(t.lower) && !isPunct(neighbour(nodes, i, -1), ".")) {
				out.add(new Tok(SqlRewriter.OTHER, cols.get(t.lower)));
			} else {
				out.add(o);
			}
		}
		return out;
	}

	// ---- outer joins ----

	private static List<Object> outerJoins(List<Object> part, int s) {
		int f = find(part, s + 1, "from");
		int w = f < 0 ? -1 : find(part, f + 1, "where");
		if (w < 0) {
			return part;
		}
		int wEnd = clauseEnd(part, w + 1);
		List<Object> cond = sub(part, w + 1, wEnd);
		// a where clause wholly in parentheses
		List<Object> solid = strip(cond);
		if (solid.size() == 1 && solid.get(0) instanceof Group) {
			cond = ((Group) solid.get(0)).items;
		}
		if (!hasOuterJoin(cond) || find(cond, 0, "or") >= 0) {
			return part;
		}
		List<List<Object>> items = split(sub(part, f + 1, w), ",");
		List<String> aliases = new ArrayList<String>();
		for (List<Object> item : items) {
			if (find(item, 0, "join") >= 0) {
				return part;
			}
			String a = lastWord(item);
			if (a == null) {
				return part;
			}
			aliases.add(a);
		}
		List<List<Object>> conjuncts = conjuncts(cond);
		Map<Integer, Integer> outerOf = new HashMap<Integer, Integer>();
		Map<Integer, List<List<Object>>> on = new HashMap<Integer, List<List<Object>>>();
		List<List<Object>> rest = new ArrayList<List<Object>>();
		for (List<Object> c : conjuncts) {
			int star = outerJoinAt(c);
			if (star < 0) {
				continue;
			}
			boolean left = isPunct(c.get(star), "*"); // *= : the left side is kept whole
			int op = left ? star + 1 : star;
			int l = single(qualifiers(sub(c, 0, left ? star : op)), aliases);
			int r = single(qualifiers(sub(c, op + 1 + (left ? 0 : 1), c.size())), aliases);
			if (l < 0 || r < 0 || l == r) {
				return part;
			}
			int inner = left ? r : l, outer = left ? l : r;
			if (outerOf.containsKey(inner) && outerOf.get(inner).intValue() != outer) {
				return part;
			}
			outerOf.put(inner, outer);
			List<Object> jc = new ArrayList<Object>(c);
			jc.remove(left ? star : star + 1);
			add(on, inner, jc);
		}
		for (List<Object> c : conjuncts) {
			if (outerJoinAt(c) >= 0) {
				continue;
			}
			int only = single(qualifiers(c), aliases);
			if (only >= 0 && outerOf.containsKey(only) && qualifiers(c).size() > 0 && onlyQualifier(c, aliases, only)) {
				add(on, only, c);
			} else {
				rest.add(c);
			}
		}
		// every inner table must lead back to a table that is no inner one
		for (Integer i : outerOf.keySet()) {
			Set<Integer> seen = new HashSet<Integer>();
			Integer o = i;
			while (outerOf.containsKey(o)) {
				if (!seen.add(o)) {
					return part;
				}
				o = outerOf.get(o);
			}
		}
		StringBuilder from = new StringBuilder();
		for (int i = 0; i < items.size(); i++) {
			if (outerOf.containsKey(i)) {
				continue;
			}
			from.append(from.length() == 0 ? " " : ", ").append(text(items.get(i)).trim());
			chain(from, i, items, outerOf, on);
		}
		List<Object> out = new ArrayList<Object>(sub(part, 0, f + 1));
		out.add(new Tok(SqlRewriter.OTHER, from.toString() + " "));
		if (!rest.isEmpty()) {
			StringBuilder where = new StringBuilder(" where ");
			for (int i = 0; i < rest.size(); i++) {
				where.append(i == 0 ? "" : " and ").append(text(rest.get(i)).trim());
			}
			out.add(new Tok(SqlRewriter.OTHER, where.append(" ").toString()));
		}
		out.addAll(sub(part, wEnd, part.size()));
		return out;
	}

	private static void chain(StringBuilder from, int outer, List<List<Object>> items, Map<Integer, Integer> outerOf,
			Map<Integer, List<List<Object>>> on) {
		for (int i = 0; i < items.size(); i++) {
			if (outerOf.containsKey(i) && outerOf.get(i) == outer) {
				from.append(" LEFT OUTER JOIN ").append(text(items.get(i)).trim()).append(" ON ");
				List<List<Object>> cs = on.get(i);
				for (int k = 0; k < cs.size(); k++) {
					from.append(k == 0 ? "" : " AND ").append(text(cs.get(k)).trim());
				}
				chain(from, i, items, outerOf, on);
			}
		}
	}

	private static boolean hasOuterJoin(List<Object> nodes) {
		return outerJoinAt(nodes) >= 0;
	}

	/** Index of the '*' of a top-level *= or =*, or -1. */
	private static int outerJoinAt(List<Object> c) {
		for (int i = 0; i + 1 < c.size(); i++) {
			if (isPunct(c.get(i), "*") && isPunct(c.get(i + 1), "=")) {
				return i;
			}
			if (isPunct(c.get(i), "=") && isPunct(c.get(i + 1), "*")) {
				return i;
			}
		}
		return -1;
	}

	/** The where clause's conditions joined by and (the and of between ... and stays inside). */
	private static List<List<Object>> conjuncts(List<Object> cond) {
		List<List<Object>> list = new ArrayList<List<Object>>();
		List<Object> cur = new ArrayList<Object>();
		boolean between = false;
		for (Object o : cond) {
			if (isWord(o, "between")) {
				between = true;
			} else if (isWord(o, "and")) {
				if (between) {
					between = false;
				} else {
					list.add(cur);
					cur = new ArrayList<Object>();
					continue;
				}
			}
			cur.add(o);
		}
		list.add(cur);
		return list;
	}

	/** Lower-case names written before a '.', anywhere in nodes. */
	private static List<String> qualifiers(List<Object> nodes) {
		List<String> q = new ArrayList<String>();
		List<Object> flat = new ArrayList<Object>();
		flatten(nodes, flat);
		for (int i = 0; i + 1 < flat.size(); i++) {
			if (flat.get(i) instanceof Tok && ((Tok) flat.get(i)).kind == SqlRewriter.WORD && isPunct(flat.get(i + 1), ".")) {
				q.add(((Tok) flat.get(i)).lower);
			}
		}
		return q;
	}

	/** The one table of aliases the qualifiers name, or -1. */
	private static int single(List<String> qualifiers, List<String> aliases) {
		int found = -1;
		for (String q : qualifiers) {
			int i = aliases.indexOf(q);
			if (i >= 0) {
				if (found >= 0 && found != i) {
					return -1;
				}
				found = i;
			}
		}
		return found;
	}

	private static boolean onlyQualifier(List<Object> c, List<String> aliases, int only) {
		for (String q : qualifiers(c)) {
			int i = aliases.indexOf(q);
			if (i >= 0 && i != only) {
				return false;
			}
		}
		return true;
	}

	// ---- select-list aliases ----

	private static List<Object> selectAliases(List<Object> part, int s) {
		int end = s + 1;
		while (end < part.size() && !(part.get(end) instanceof Tok && isClause((Tok) part.get(end)))) {
			end++;
		}
		List<List<Object>> items = split(sub(part, s + 1, end), ",");
		Map<String, String> defined = new HashMap<String, String>();
		// an alias used before its item (SQL Anywhere allows it too): its expression, with the aliases it uses put in
		Map<String, List<Object>> exprs = new HashMap<String, List<Object>>();
		List<String> names = new ArrayList<String>();
		for (List<Object> item : items) {
			List<Object> solid = strip(item);
			int n = solid.size();
			// Only an item ending in "as name" counts as an alias. An alias written without as,
			// which SQL Anywhere also accepts, is not put in for its later uses in the list or in
			// the where clause.
			String a = n >= 3 && isWord(solid.get(n - 2), "as") && solid.get(n - 1) instanceof Tok
					&& ((Tok) solid.get(n - 1)).kind == SqlRewriter.WORD ? ((Tok) solid.get(n - 1)).lower : null;
			names.add(a);
			List<Object> expr = a == null ? null : sub(item, 0, item.lastIndexOf(solid.get(n - 2)));
			if (a != null && !a.startsWith("c_") && !mentions(expr, a)) {
				exprs.put(a, expr);
			}
		}
		Map<String, String> later = new HashMap<String, String>();
		List<Object> out = new ArrayList<Object>(sub(part, 0, s + 1));
		for (int k = 0; k < items.size(); k++) {
			List<Object> item = items.get(k);
			List<Object> solid = strip(item);
			int n = solid.size();
			String alias = null;
			if (n >= 3 && isWord(solid.get(n - 2), "as") && solid.get(n - 1) instanceof Tok
					&& ((Tok) solid.get(n - 1)).kind == SqlRewriter.WORD) {
				alias = ((Tok) solid.get(n - 1)).lower;
			}
			int as = alias == null ? -1 : item.lastIndexOf(solid.get(n - 2));
			Map<String, String> use = defined;
			for (int j = k + 1; j < items.size(); j++) {
				String b = names.get(j);
				if (b != null && exprs.containsKey(b) && !b.equals(alias) && !defined.containsKey(b) && mentions(item, b)) {
					use = use == defined ? new HashMap<String, String>(defined) : use;
					use.put(b, resolve(b, exprs, later, new HashSet<String>()));
				}
			}
			if (!use.isEmpty()) {
				item = substitute(item, use);
			}
			out.addAll(item);
			if (k < items.size() - 1) {
				out.add(new Tok(SqlRewriter.PUNCT, ","));
			}
			if (alias != null && (!alias.startsWith("c_") || isAggregate(sub(item, 0, as)))) {
				List<Object> expr = sub(item, 0, as);
				boolean passThrough = alias.equals(lastWord(expr)) && strip(expr).size() <= 3;
				if (!passThrough) {
					defined.put(alias, "(" + text(expr).trim() + ")");
				}
			}
		}
		// an alias in the where clause (SQL Anywhere allows it too), where names c_... are the tables' columns
		defined.keySet().removeIf(a -> a.startsWith("c_"));
		int w = find(part, end, "where");
		if (w >= 0 && !defined.isEmpty()) {
			int wEnd = clauseEnd(part, w + 1);
			out.addAll(sub(part, end, w + 1));
			out.addAll(substitute(sub(part, w + 1, wEnd), defined));
			end = wEnd;
		}
		out.addAll(sub(part, end, part.size()));
		return out;
	}

	/** The expression of alias a with the other aliases it uses put in. */
	private static String resolve(String a, Map<String, List<Object>> exprs, Map<String, String> done, Set<String> busy) {
		if (!done.containsKey(a)) {
			busy.add(a);
			Map<String, String> m = new HashMap<String, String>();
			for (String b : exprs.keySet()) {
				if (!busy.contains(b) && mentions(exprs.get(a), b)) {
					m.put(b, resolve(b, exprs, done, busy));
				}
			}
			busy.remove(a);
			done.put(a, "(" + text(m.isEmpty() ? exprs.get(a) : substitute(exprs.get(a), m)).trim() + ")");
		}
		return done.get(a);
	}

	/** sum(...), count(...), max(...), min(...) or avg(...): a column of that name cannot be meant after it. */
	private static boolean isAggregate(List<Object> expr) {
		List<Object> e = strip(expr);
		return e.size() == 2 && e.get(1) instanceof Group && (isWord(e.get(0), "sum") || isWord(e.get(0), "count")
				|| isWord(e.get(0), "max") || isWord(e.get(0), "min") || isWord(e.get(0), "avg"));
	}

	private static boolean mentions(List<Object> nodes, String name) {
		List<Object> flat = new ArrayList<Object>();
		flatten(nodes, flat);
		for (Object o : flat) {
			if (isWord(o, name)) {
				return true;
			}
		}
		return false;
	}

	private static boolean isClause(Tok t) {
		return t.kind == SqlRewriter.WORD && (t.lower.equals("from") || t.lower.equals("where") || t.lower.equals("group")
				|| t.lower.equals("having") || t.lower.equals("order") || t.lower.equals("into"));
	}

	/** nodes with the aliases' expressions put in for the names (not in groups that make the name themselves). */
	private static List<Object> substitute(List<Object> nodes, Map<String, String> defined) {
		List<Object> out = new ArrayList<Object>();
		for (int i = 0; i < nodes.size(); i++) {
			Object o = nodes.get(i);
			if (o instanceof Group) {
				Map<String, String> inner = new HashMap<String, String>(defined);
				List<Object> flat = new ArrayList<Object>();
				flatten(((Group) o).items, flat);
				for (int j = 0; j + 1 < flat.size(); j++) {
					if (isWord(flat.get(j), "as") && flat.get(j + 1) instanceof Tok) {
						inner.remove(((Tok) flat.get(j + 1)).lower);
					}
				}
				Group g = new Group();
				g.items = inner.isEmpty() ? ((Group) o).items : substitute(((Group) o).items, inner);
				out.add(g);
				continue;
			}
			Tok t = (Tok) o;
			if (t.kind == SqlRewriter.WORD && defined.containsKey(t.lower)) {
				Object prev = neighbour(nodes, i, -1), next = neighbour(nodes, i, 1);
				if (!isPunct(prev, ".") && !isWord(prev, "as") && !isPunct(next, ".") && !(next instanceof Group)) {
					out.add(new Tok(SqlRewriter.OTHER, defined.get(t.lower)));
					continue;
				}
			}
			out.add(o);
		}
		return out;
	}

	// ---- helpers ----

	private static Object neighbour(List<Object> nodes, int i, int step) {
		for (int j = i + step; j >= 0 && j < nodes.size(); j += step) {
			Object o = nodes.get(j);
			if (!(o instanceof Tok) || ((Tok) o).kind != SqlRewriter.WS) {
				return o;
			}
		}
		return null;
	}

	private static int clauseEnd(List<Object> part, int from) {
		for (int i = from; i < part.size(); i++) {
			Object o = part.get(i);
			if (isWord(o, "group") || isWord(o, "having") || isWord(o, "order") || isWord(o, "offset")
					|| isWord(o, "fetch") || isWord(o, "for")) {
				return i;
			}
		}
		return part.size();
	}

	private static int find(List<Object> nodes, int from, String word) {
		for (int i = from; i < nodes.size(); i++) {
			if (isWord(nodes.get(i), word)) {
				return i;
			}
		}
		return -1;
	}

	private static List<List<Object>> split(List<Object> nodes, String punct) {
		List<List<Object>> list = new ArrayList<List<Object>>();
		List<Object> cur = new ArrayList<Object>();
		for (Object o : nodes) {
			if (isPunct(o, punct)) {
				list.add(cur);
				cur = new ArrayList<Object>();
			} else {
				cur.add(o);
			}
		}
		list.add(cur);
		return list;
	}

	private static List<Object> sub(List<Object> nodes, int from, int to) {
		return new ArrayList<Object>(nodes.subList(from, to));
	}

	/** nodes without whitespace. */
	private static List<Object> strip(List<Object> nodes) {
		List<Object> out = new ArrayList<Object>();
		for (Object o : nodes) {
			if (!(o instanceof Tok) || ((Tok) o).kind != SqlRewriter.WS) {
				out.add(o);
			}
		}
		return out;
	}

	private static String lastWord(List<Object> nodes) {
		for (int i = nodes.size() - 1; i >= 0; i--) {
			Object o = nodes.get(i);
			if (o instanceof Tok && ((Tok) o).kind == SqlRewriter.WORD) {
				return ((Tok) o).lower;
			}
			if (!(o instanceof Tok) || ((Tok) o).kind != SqlRewriter.WS) {
				return null;
			}
		}
		return null;
	}

	private static void flatten(List<Object> nodes, List<Object> flat) {
		for (Object o : nodes) {
			if (o instanceof Group) {
				flatten(((Group) o).items, flat);
			} else {
				flat.add(o);
			}
		}
	}

	private static void add(Map<Integer, List<List<Object>>> on, int i, List<Object> c) {
		if (!on.containsKey(i)) {
			on.put(i, new ArrayList<List<Object>>());
		}
		on.get(i).add(c);
	}

	private static boolean isWord(Object o, String w) {
		return o instanceof Tok && ((Tok) o).kind == SqlRewriter.WORD && ((Tok) o).lower.equals(w);
	}

	private static boolean isPunct(Object o, String p) {
		return o instanceof Tok && ((Tok) o).kind == SqlRewriter.PUNCT && ((Tok) o).text.equals(p);
	}

	private static String text(List<Object> nodes) {
		StringBuilder sb = new StringBuilder();
		for (Object o : nodes) {
			sb.append(o instanceof Tok ? ((Tok) o).text : o.toString());
		}
		return sb.toString();
	}
}
