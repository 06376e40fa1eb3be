// Stand-in for the push server, which can't be had here. Run: java stubs/PushServer.java PORT
// It listens on 127.0.0.1:PORT, prints the login line of each phone that connects, and sends each
// line typed on its standard input (one JSON alarm a line) to every connected phone.
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushServer
{
    public static void main(String[] args) throws Exception
    {
        final List<PrintWriter> listPhone = new CopyOnWriteArrayList<>();
        final ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
        System.out.println("listening on " + server.getLocalPort());
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    while (true)
                    {
                        Socket socket = server.accept();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                        String strLogin = reader.readLine();
                        listPhone.add(new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"), true));
                        System.out.println("login " + strLogin);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        thread.setDaemon(true);
        thread.start();

        BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String strLine;
        while (null != (strLine = stdin.readLine()))
        {
            for (PrintWriter phone : listPhone)
            {
                phone.println(strLine);
            }
        }
    }
}
