@new bookdemo;
@catalog bookdemo;
CREATE TABLE students(id INTEGER, name VARCHAR(20), score FLOAT);
INSERT INTO students VALUES (1, 'Ann', 91.5);
INSERT INTO students VALUES (2, 'Bob', 78);
@save examples/course/db.state;
