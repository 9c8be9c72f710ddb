package com.obreno.wawapak;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.obreno.stub.server.GameServer;
import com.obreno.wawapak.activity.CrashActivity;
import com.obreno.wawapak.activity.LaunchActivity;
import com.obreno.wawapak.communication.HttpCommunication;
import com.obreno.wawapak.communication.TCPCommunication;
import com.obreno.wawapak.hall.HallActivity;
import com.obreno.wawapak.scene.WaWaSystem;

/**
 * The README's start command (mvn test -Pstart), not a test: starts the server stand-in on the port
 * the resources name (9876: the game, help pages and push addresses), runs LaunchActivity as a player starts it and writes each screen it shows to target/screens/
 * until the hall has stood for a few seconds, the app crashed, or start.seconds (60) passed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Start
{
	private final File dir = new File(System.getProperty("start.screens", "target/screens"));
	private int shots;
	private PrintStream console;
	/** The screen shot last. */
	private String last;

	@Test
	public void start() throws Exception
	{
		long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 60);
		dir.mkdirs();
		// the app's own output goes to log.txt, the screens' names to the console
		console = System.out;
		PrintStream err = System.err;
		PrintStream log = new PrintStream(new FileOutputStream(new File(dir, "log.txt")), true, "UTF-8");
		System.setOut(log);
		System.setErr(log);
		GameServer server = GameServer.start(GameServer.DEFAULT_PORT);
		TCPCommunication.address = "127.0.0.1:" + server.getPort();
		HttpCommunication.url = "http://127.0.0.1:" + server.getPort() + "/";
		console.println("server stand-in on " + TCPCommunication.address);
		try
		{
			Host host = new Host();
			host.shown = a ->
			{
				if (!a.isFinishing())
					shot(a, dialogOf(a), name(a, dialogOf(a)));
			};
			host.launch(LaunchActivity.class);
			String seen = null;
			long seenSince = 0;
			long hallSince = 0;
			boolean crashed = false;
			while (System.currentTimeMillis() < end)
			{
				try
				{
					host.step();
				}
				catch (RuntimeException e)
				{
					e.printStackTrace();
					if (crashed)
						continue;
					// as on a device: the screen as it stood, then the app's handler of uncaught
					// exceptions (it opens CrashActivity; what the dead process left is not shown)
					crashed = true;
					console.println("the app crashed on the main thread: " + e + "\n\tat " + e.getStackTrace()[0]);
					shot(host.top(), dialogOf(host.top()), name(host.top(), dialogOf(host.top())) + "-crash");
					WaWaSystem.stopCommunication();
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Looper.getMainLooper().getThread(), e);
					continue;
				}
				Thread.sleep(20);
				Activity top = host.top();
				if (top == null)
					break;
				Dialog dialog = dialogOf(top);
				String screen = name(top, dialog);
				if (!screen.equals(seen))
				{
					seen = screen;
					seenSince = System.currentTimeMillis();
				}
				// a screen counts as shown once it has stood for a moment
				if (!screen.equals(last) && !top.isFinishing() && System.currentTimeMillis() - seenSince >= 100)
					shot(top, dialog, screen);
				if (top instanceof CrashActivity && screen.equals(last))
					return;
				if (!(top instanceof HallActivity))
					hallSince = 0;
				else if (hallSince == 0)
					hallSince = System.currentTimeMillis();
				else if (System.currentTimeMillis() - hallSince > 6000 && screen.equals(last))
				{
					console.println("the hall is up");
					return;
				}
			}
			console.println("time is up");
		}
		finally
		{
			WaWaSystem.stopCommunication();
			server.stop();
			console.println("server stand-in stopped; the app's log: " + new File(dir, "log.txt"));
			System.setOut(console);
			System.setErr(err);
			log.close();
		}
	}

	/** The activity's dialog shown last that still shows, or null. */
	private static Dialog dialogOf(Activity a)
	{
		Dialog shown = null;
		for (Dialog d : ShadowDialog.getShownDialogs())
		{
			Context c = d.getContext();
			while (c instanceof ContextWrapper && !(c instanceof Activity))
				c = ((ContextWrapper) c).getBaseContext();
			if (d.isShowing() && c == a)
				shown = d;
		}
		return shown;
	}

	private static String name(Activity a, Dialog d)
	{
		return a.getClass().getSimpleName() + (d == null ? "" : "-" + d.getClass().getSimpleName());
	}

	/** The activity's window with the dialog's window over it, centred as the system shows it. */
	private void shot(Activity a, Dialog dialog, String screen)
	{
		View root = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b);
		root.draw(canvas);
		if (dialog != null)
		{
			View d = dialog.getWindow().getDecorView();
			canvas.translate((b.getWidth() - d.getWidth()) / 2f, (b.getHeight() - d.getHeight()) / 2f);
			d.draw(canvas);
		}
		File file = new File(dir, String.format("%02d-%s.png", ++shots, screen));
		try (OutputStream out = new FileOutputStream(file))
		{
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		console.println("screen " + screen + " -> " + file);
		last = screen;
	}
}
