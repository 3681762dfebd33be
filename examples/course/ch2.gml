<chapter title="Try It">
<section type=body name=drag title="Drag and Drop">
<page>
<h2>Sort the words</h2>
<p>Drag each word into its box, then press Check.
<p><component type=drag name=fruit label="Apple" width=80 height=22>
<component type=drag name=colour label="Green" width=80 height=22>
<p>Fruit: <component type=drop name=fruit width=100 height=30>
<p>Colour: <component type=drop name=colour width=100 height=30>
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
</page>
<page>
<h2>The end</h2>
<p>Back to <a href="%c0s0p0">the start</a>.
</page>
</section>
</chapter>
