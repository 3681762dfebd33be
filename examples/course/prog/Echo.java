import java.io.BufferedReader;
import java.io.InputStreamReader;

/** The example course's small program: reads a line and answers. */
public class Echo {
    public static void main(String[] args) throws Exception {
        System.out.println("What is your name?");
        String name = new BufferedReader(new InputStreamReader(System.in)).readLine();
        System.out.println("Hello, " + name + "!");
    }
}
