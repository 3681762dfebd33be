import java.io.BufferedReader;
import java.io.InputStreamReader;

/** The example course's small program: answers each name it reads. */
public class Echo {
    public static void main(String[] args) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String name;
        System.out.println("What is your name?");
        while ((name = in.readLine()) != null) {
            System.out.println("Hello, " + name + "!");
            System.out.println("What is your name?");
        }
    }
}
