<chapter title="Getting Started">
<section type=body name=intro title="Introduction">
<page>
<h1>Welcome</h1>
<p>This is the <b>example course</b> of the course viewer. Text may be <i>italic</i>,
<b><i>both</i></b>, or in <font color=red>another colour</font>.
<center>A centred line</center>
<indent>An indented paragraph, set in from the left margin.</indent>
<hr>
<p>Links: <a href="#p1">next page</a>, <a href="#s1p0">the next section</a>,
<a href="#c1s0p0">chapter two</a>, <a href="%c1s1p0">the question (main window)</a>,
<a href="^Glossary:p0">the glossary</a>.
</page>
<page>
<h2>Code</h2>
<p>Code is set in <tt>typewriter type</tt>:
<pre>
class Hello {
    public static void main(String[] a) {
        System.out.println("Hello");
    }
}
</pre>
<img src="figure.gif" width=120 height=60>
<p><a href="#p0">back to the first page</a>
</page>
</section>
<section type=body name=more title="More Pages">
<page>
<h2>Buttons</h2>
<p>The buttons under the page move a page or a section back or on, or go back and forth
through the pages you have seen. Check and Answers are on only on pages with questions,
and a later page jumps on by itself.
</page>
<page>
<h2>Between</h2>
<p>A plain page: the buttons are as the book's place sets them.
</page>
<page>
<h2>Automatic</h2>
<p>This page has an auto jump to the next page.
<foreign name=auto url="#p+">
</page>
<page>
<h2>End of chapter one</h2>
<p>Go on with <a href="#c1s0p0">chapter two</a>.
</page>
</section>
<section type=popup name=Glossary title="Glossary">
<page>
<h2>Glossary</h2>
<p><b>GML</b>: the markup of course pages.
<p><a href="#p1">more terms</a>
</page>
<page>
<h2>Glossary, page 2</h2>
<p><b>Book</b>: the file that lists the chapters of a course.
<p><a href="]">close</a>, <a href="]%c0s0p0">close and go to the start</a>
</page>
</section>
</chapter>
