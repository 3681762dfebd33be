<chapter title="Try It">
<section type=body name=drag title="Drag and Drop">
<page>
<h2>Sort the words</h2>
<p>Drag each word into its box, then press Check.
<p><component type=drag name=fruit label="Apple" width=80 height=22>
<component type=drag name=colour label="Green" width=80 height=22>
<p>Fruit: <component type=drop name=fruit width=100 height=30>
<p>Colour: <component type=drop name=colour width=100 height=30>
<foreign name=check url=Check>
<foreign name=answers url=Answers>
</page>
</section>
<section type=body name=quiz title="Questions">
<page>
<h2>A question</h2>
<p>What is 2 + 2?
<component type=textfield width=80 height=25 answer="4|four" feedback="Count again." correct="Right: four.">
<p>Which of these are colours?
<p><component type=checkbox label="red" width=120 height=22 correct="Red is a colour.">
<p><component type=checkbox label="table" width=120 height=22 feedback="A table is no colour.">
<foreign name=check url=Check>
<foreign name=answers url=Answers>
</page>
<page>
<h2>The end</h2>
<p>Back to <a href="%c0s0p0">the start</a>.
</page>
</section>
<section type=body name=beyond title="Beyond the Book">
<page>
<h2>Applets</h2>
<p>An image map: its left half jumps to the start of the book, its right half to chapter two.
<p><applet code="gsl.win.ImageMapApplet" width=200 height=80>
<param name="image" value="map.gif">
<param name="hotspot0" value="0,0,100,80,%c0s0p0">
<param name="hotspot1" value="not a hotspot">
<param name="hotspot2" value="100,0,100,80,%c1s0p0">
</applet>
<p>A text box showing a file of the course:
<p><applet code="gsl.win.helper.TextBox" width=360 height=70>
<param name="file" value="files/notes.txt">
</applet>
<p>A button that switches the page forward button off and on:
<p><applet code="gsl.win.helper.EJTest" width=220 height=34>
</applet>
</page>
<page>
<h2>Beyond the book</h2>
<p>Links that leave the page:
<p><a href="~beep.au">play a sound</a>, <a href="~*">stop it</a>
<p><a href="Estudent@localhost">write an e-mail</a>
<p><a href="!cpy files/notes.txt;files/readme.txt">copy two text files</a>,
<a href="!bcpy figure.gif">copy a picture</a>
<p><a href="!jcpy hello.jar">copy and unpack a jar</a>,
<a href="!jarexe hello.jar">unpack a jar here and run its go.sh</a>
<p><a href="!japlic prog/Echo">run a small program</a>,
<a href="!touch course-was-here.txt">start a command</a>
</page>
</section>
<section type=popup name=Glossary title="Glossary">
<page>
<h2>Glossary</h2>
<p><b>Drop spot</b>: a box that a dragged word is dropped into.
<p><a href="]">close</a>, <a href="]%c0s0p0">close and go to the start</a>
</page>
</section>
</chapter>
