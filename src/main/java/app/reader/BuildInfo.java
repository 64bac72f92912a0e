/*
 * Holds the engine's version lookup and the page script that the engine serves as fixedScript.js.
 * The script text is built on first use by ensureScripts, which is synchronized, and then kept in
 * a static field, so buildScript2 hands out the same string on every later call from any thread.
 * getVersion only forwards to PortUtil. The script runs inside each content page and keeps its
 * highlight records there. It answers the engine's queries for positions, text, rectangles, the
 * selection and search matches, and it reports taps and its own start by loading systemevent: URLs
 * in a hidden frame.
 */
package app.reader;

/**
 * Engine version and the page script served as fixedScript.js.
 */
final class BuildInfo {
	/**
	 * The built script text. It is null until the first ensureScripts call and is set only once
	 * after that. buildScript2 reads it right after leaving ensureScripts, whose class lock makes
	 * a value written there by any thread visible to the reader.
	 */
	private static String pageScript;

	/**
	 * A private constructor with no callers in the class, so the class is used only through its
	 * static methods.
	 */
	private BuildInfo() {
	}

	/**
	 * Delegates to PortUtil; nothing here caches or changes the returned value.
	 */
	static String getVersion() {
		return PortUtil.getVersion();
	}

	/**
	 * Builds the page script once and keeps it.
	 */
	static synchronized void ensureScripts() {
		// The check and the build run under the class lock, so two threads arriving together build
		// the text once. buildPageScript has no side effects, so the only cost of building again
		// would be wasted work.
		if (pageScript == null)
			pageScript = buildPageScript();
	}

	/**
	 * The whole fixedScript.js; the host's custom script is appended by the caller.
	 */
	static String buildScript2() {
		// Because this goes through ensureScripts rather than reading pageScript directly, callers
		// do not have to call ensureScripts first. Results reach the engine as plain strings.
		// findAll joins seven fields with runs of five '#' and ends each record with five '=', and
		// it turns such runs inside the context text into spaces. For example, a match of "sea" at
		// page offset 40, inside element 3 whose text starts at page offset 32, gives a record
		// that starts 3, 8, 11 and a page index of 0. The path, the context text and the tag name
		// follow.
		ensureScripts();
		// Returns the same String instance each time. The host's custom script is appended after
		// this text. The page script's epubPageScriptLoaded guard makes any second run in the same
		// page return at once. A page that receives the script twice therefore keeps one
		// highlights array, one id counter, one click listener, and sends systemevent:initialized
		// only once.
		return pageScript;
	}

	/**
	 * The functions the engine calls in each page (through the host page's execute and
	 * executeScript): highlights and search markers, the selection, page shown or hidden, search;
	 * a tap on a highlight comes back as a systemevent:highlight URL. ASCII only, no '%'.
	 */
	private static String buildPageScript() {
		// This is a Java text block, so escapes are processed at compile time: the regex written
		// as \\s+ reaches the page as \s+, and the incidental indentation is stripped. buildMap
		// runs again on every call and stamps the elements afresh, so indexes follow the current
		// DOM. A stored highlight is found only by its exact page start, end and forSearch flag.
		// For example, deleteHighlight(0,25,0,10) finds the record made by
		// makeHighlight(0,10,0,25,...), because span puts the two ends in order first.
		// getSelectionInformation and tap events report index 0 with page offsets.
		return """
		/* Page script of the EPUB engine (fixedScript.js). A position in the page is (index, offset):
		   index numbers the elements that hold text, in the order of their first text (0 is the body),
		   and offset counts characters through the page's text nodes from the start of that element's
		   text, so index 0 gives offsets from the start of the page. Highlight spans are not counted as
		   elements, so positions stay the same while highlights come and go. No line comments and every
		   statement ends with a semicolon: the engine also runs this text as one javascript: URL line. */
		(function () {
			var w = window;
			if (w.epubPageScriptLoaded) return;
			w.epubPageScriptLoaded = true;
			var HASH = String.fromCharCode(35);
			var FIELD = HASH + HASH + HASH + HASH + HASH;
			var RECORD = '=====';
			var MARK = 'data-epub-highlight';
			var highlights = [];
			var nextId = 1;
			var stamp = 0;

			function skipped(node) {
				for (var p = node.parentNode; p && p.nodeType === 1; p = p.parentNode) {
					var name = p.nodeName.toUpperCase();
					if (name === 'SCRIPT' || name === 'STYLE' || name === 'NOSCRIPT') return true;
				}
				return false;
			}

			function ownerOf(node) {
				var e = node.nodeType === 1 ? node : node.parentNode;
				while (e && e !== document.body && e.getAttribute && e.getAttribute(MARK) !== null) e = e.parentNode;
				return e;
			}

			/* The page's text nodes with their start offsets, and the indexed elements with theirs. */
			function buildMap() {
				var map = { nodes: [], starts: [], elements: [], elementStarts: [], length: 0 };
				var body = document.body;
				if (!body) return map;
				stamp++;
				map.elements.push(body);
				map.elementStarts.push(0);
				body.epubStamp = stamp;
				body.epubIndex = 0;
				var walker = document.createTreeWalker(body, 4, null, false);
				var node;
				while ((node = walker.nextNode())) {
					if (skipped(node)) continue;
					map.nodes.push(node);
					map.starts.push(map.length);
					if (node.nodeValue.trim().length > 0) {
						var owner = ownerOf(node);
						if (owner && owner.epubStamp !== stamp) {
							var first = map.length;
							for (var k = map.nodes.length - 2; k >= 0 && map.nodes[k].nodeValue.trim().length === 0
								&& ownerOf(map.nodes[k]) === owner && map.nodes[k].nextSibling
								&& map.nodes[k].nextSibling.contains(map.nodes[k + 1]); k--) first = map.starts[k];
							owner.epubStamp = stamp;
							owner.epubIndex = map.elements.length;
							map.elements.push(owner);
							map.elementStarts.push(first);
						}
					}
					map.length += node.nodeValue.length;
				}
				return map;
			}

			function pageOffset(map, index, offset) {
				var base = index > 0 && index < map.elementStarts.length ? map.elementStarts[index] : 0;
				return base + Number(offset);
			}

			/* The text node and offset in it at a page offset; an end point stays at the end of a node. */
			function locate(map, position, isEnd) {
				for (var i = 0; i < map.nodes.length; i++) {
					var start = map.starts[i];
					var end = start + map.nodes[i].nodeValue.length;
					if (position < end || (isEnd && position === end)) return { node: map.nodes[i], offset: Math.max(0, position - start) };
				}
				if (map.nodes.length === 0) return null;
				var last = map.nodes[map.nodes.length - 1];
				return { node: last, offset: last.nodeValue.length };
			}

			/* The page offset of a DOM point (a text node or an element and a child count). */
			function pointOffset(map, container, offset) {
				if (container.nodeType === 3) {
					var i = map.nodes.indexOf(container);
					if (i >= 0) return map.starts[i] + offset;
				}
				var point = document.createRange();
				point.setStart(container, offset);
				point.collapse(true);
				for (var j = 0; j < map.nodes.length; j++) {
					if (point.comparePoint(map.nodes[j], 0) >= 0) return map.starts[j];
				}
				return map.length;
			}

			/* (index, offset) of a page offset: the element of the text there, offset from its start. */
			function toIndexed(map, position) {
				var at = locate(map, position, false);
				var owner = at ? ownerOf(at.node) : null;
				var index = owner && owner.epubStamp === stamp ? owner.epubIndex : 0;
				return { index: index, offset: position - map.elementStarts[index], element: owner || document.body };
			}

			function rangeOf(map, start, end) {
				var a = locate(map, start, false);
				var b = locate(map, end, true);
				if (!a || !b) return null;
				var range = document.createRange();
				range.setStart(a.node, a.offset);
				range.setEnd(b.node, b.offset);
				return range;
			}

			function flag(value) {
				return value === true || value === 'true';
			}

			function rgba(color, alpha) {
				var hex = String(color).replace(HASH, '');
				return 'rgba(' + parseInt(hex.substr(0, 2), 16) + ',' + parseInt(hex.substr(2, 2), 16) + ','
					+ parseInt(hex.substr(4, 2), 16) + ',' + alpha + ')';
			}

			function spansOf(record) {
				return document.querySelectorAll('span[' + MARK + '="' + record.id + '"]');
			}

			function paint(span, record) {
				span.style.backgroundColor = rgba(record.color, 0.4);
				span.style.borderBottom = record.isNote ? '2px dotted ' + rgba(record.color, 1) : '';
			}

			function find(start, end, forSearch) {
				for (var i = 0; i < highlights.length; i++) {
					var h = highlights[i];
					if (h.start === start && h.end === end && h.forSearch === forSearch) return h;
				}
				return null;
			}

			/* Wraps the record's text in spans, one per text node it covers; blank nodes are left out. */
			function wrap(map, record) {
				for (var i = 0; i < map.nodes.length; i++) {
					var node = map.nodes[i];
					var start = map.starts[i];
					var length = node.nodeValue.length;
					var a = Math.max(record.start, start) - start;
					var b = Math.min(record.end, start + length) - start;
					if (a >= b || node.nodeValue.trim().length === 0) continue;
					if (b < length) node.splitText(b);
					var target = a > 0 ? node.splitText(a) : node;
					var span = document.createElement('span');
					span.setAttribute(MARK, record.id);
					paint(span, record);
					target.parentNode.insertBefore(span, target);
					span.appendChild(target);
				}
			}

			function unwrap(record) {
				var spans = spansOf(record);
				for (var i = 0; i < spans.length; i++) {
					var span = spans[i];
					var parent = span.parentNode;
					while (span.firstChild) parent.insertBefore(span.firstChild, span);
					parent.removeChild(span);
					parent.normalize();
				}
				highlights.splice(highlights.indexOf(record), 1);
			}

			function span(map, si, so, ei, eo) {
				var start = pageOffset(map, si, so);
				var end = pageOffset(map, ei, eo);
				return start <= end ? { start: start, end: end } : { start: end, end: start };
			}

			/* Navigates a hidden frame to a systemevent: URL, which the engine's WebViewClient takes. */
			function send(url) {
				var frame = document.createElement('iframe');
				frame.style.display = 'none';
				frame.src = url;
				document.documentElement.appendChild(frame);
				setTimeout(function () {
					if (frame.parentNode) frame.parentNode.removeChild(frame);
				}, 500);
			}

			function media() {
				return document.querySelectorAll('audio,video');
			}

			/* Draws a highlight; the same range drawn again only takes the new colour. */
			w.makeHighlight = function (si, so, ei, eo, color, isNote, forSearch) {
				var map = buildMap();
				var r = span(map, si, so, ei, eo);
				var record = find(r.start, r.end, flag(forSearch));
				if (record) {
					record.color = color;
					record.isNote = flag(isNote);
					var spans = spansOf(record);
					for (var i = 0; i < spans.length; i++) paint(spans[i], record);
					return true;
				}
				record = { id: String(nextId++), start: r.start, end: r.end, color: color, isNote: flag(isNote), forSearch: flag(forSearch) };
				highlights.push(record);
				wrap(map, record);
				return true;
			};

			w.changeHighlight = function (si, so, ei, eo, color, isNote) {
				var r = span(buildMap(), si, so, ei, eo);
				var record = find(r.start, r.end, false);
				if (!record) return false;
				record.color = color;
				record.isNote = flag(isNote);
				var spans = spansOf(record);
				for (var i = 0; i < spans.length; i++) paint(spans[i], record);
				return true;
			};

			w.deleteHighlight = function (si, so, ei, eo) {
				var r = span(buildMap(), si, so, ei, eo);
				var record = find(r.start, r.end, false);
				if (!record) return false;
				unwrap(record);
				return true;
			};

			w.clearMarkersForSearch = function () {
				for (var i = highlights.length - 1; i >= 0; i--) {
					if (highlights[i].forSearch) unwrap(highlights[i]);
				}
			};

			/* startIndex=0&startOffset=..&endIndex=0&endOffset=..&text=..&endselection, or '' */
			w.getSelectionInformation = function () {
				var selection = w.getSelection();
				if (!selection || selection.rangeCount === 0 || selection.isCollapsed) return '';
				var range = selection.getRangeAt(0);
				var map = buildMap();
				var start = pointOffset(map, range.startContainer, range.startOffset);
				var end = pointOffset(map, range.endContainer, range.endOffset);
				return 'startIndex=0&startOffset=' + start + '&endIndex=0&endOffset=' + end + '&text=' + selection.toString()
					+ '&endselection';
			};

			/* The host page, where the engine also runs this script, has its own deselect(div, isLeft). */
			if (typeof w.deselect !== 'function') w.deselect = function () {
				var selection = w.getSelection();
				if (selection) selection.removeAllRanges();
			};

			/* The page is shown: media marked autoplay starts again. */
			w.startPage = function () {
				var list = media();
				for (var i = 0; i < list.length; i++) {
					if (list[i].autoplay && list[i].paused) list[i].play();
				}
			};

			/* The page is hidden: its media pause and its selection goes. */
			w.stopPage = function () {
				var list = media();
				for (var i = 0; i < list.length; i++) {
					if (!list[i].paused) list[i].pause();
				}
				w.deselect();
			};

			/* Every match of the key, case ignored, as records
			   startIndex#####startOffset#####endOffset#####pageIndex#####path#####text#####tagName=====
			   with the text around the match; '' when there is none. */
			w.findAll = function (key) {
				var query = String(key == null ? '' : key);
				var map = buildMap();
				if (query.length === 0 || map.length === 0) return '';
				var text = '';
				for (var i = 0; i < map.nodes.length; i++) text += map.nodes[i].nodeValue;
				var lower = '';
				for (var j = 0; j < text.length; j++) {
					var c = text.charAt(j).toLowerCase();
					lower += c.length === 1 ? c : text.charAt(j);
				}
				query = query.toLowerCase();
				var path = decodeURIComponent(location.pathname).replace('-search', '');
				var result = '';
				for (var at = lower.indexOf(query); at >= 0; at = lower.indexOf(query, at + query.length)) {
					var start = toIndexed(map, at);
					var from = Math.max(0, at - 30);
					var around = text.substring(from, Math.min(text.length, at + query.length + 30)).replace(/\\s+/g, ' ');
					around = around.split(FIELD).join(' ').split(RECORD).join(' ');
					result += start.index + FIELD + start.offset + FIELD + (start.offset + query.length) + FIELD + 0 + FIELD
						+ path + FIELD + around + FIELD + start.element.tagName + RECORD;
				}
				return result;
			};

			/* Second viewer: left=..&top=..&right=..&bottom=..&end### per line box, in page pixels. */
			w.getRectsByUniqueIndexes = function (si, so, ei, eo) {
				var map = buildMap();
				var r = span(map, si, so, ei, eo);
				var range = rangeOf(map, r.start, r.end);
				if (!range) return '';
				var rects = range.getClientRects();
				var result = '';
				for (var i = 0; i < rects.length; i++) {
					var x = w.pageXOffset;
					var y = w.pageYOffset;
					result += 'left=' + (rects[i].left + x) + '&top=' + (rects[i].top + y) + '&right=' + (rects[i].right + x)
						+ '&bottom=' + (rects[i].bottom + y) + '&end###';
				}
				return result;
			};

			w.getTextByUniqueIndexes = function (si, so, ei, eo) {
				var map = buildMap();
				var r = span(map, si, so, ei, eo);
				var range = rangeOf(map, r.start, r.end);
				return range ? range.toString() : '';
			};

			/* Second viewer: "index,offset" of the text at a point of the window, or ''. */
			w.getCaretPosition = function (x, y) {
				var point = document.caretRangeFromPoint ? document.caretRangeFromPoint(x, y) : null;
				if (!point) return '';
				var map = buildMap();
				var at = toIndexed(map, pointOffset(map, point.startContainer, point.startOffset));
				return at.index + ',' + at.offset;
			};

			/* A tap on a highlight tells the engine which one (page offsets, as selections have). */
			document.addEventListener('click', function (event) {
				var selection = w.getSelection();
				if (selection && !selection.isCollapsed) return;
				for (var e = event.target; e && e.nodeType === 1; e = e.parentNode) {
					var id = e.getAttribute(MARK);
					if (id === null) continue;
					for (var i = 0; i < highlights.length; i++) {
						var h = highlights[i];
						if (h.id !== id || h.forSearch) continue;
						send('systemevent:highlight?startIndex=0&startOffset=' + h.start + '&endIndex=0&endOffset=' + h.end
							+ '&color=' + h.color + '&isNote=' + h.isNote + '&endhighlight');
						return;
					}
				}
			}, false);

			send('systemevent:initialized');
		})();
		""";
	}
}
