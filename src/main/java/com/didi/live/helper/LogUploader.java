/*
 * Uploads a log file, named by a content string, to the backend and deletes it once the upload
 * succeeds or the attempts run out. uploadLog sends files up to 2 MB directly through postLog. For
 * larger files it first copies the leading part on a background task. Failed uploads re-enter
 * uploadLog, whose retryCount ends the sequence. appendLog writes timestamped lines to the same
 * kind of path, because both go through logFilePath.
 */
package com.didi.live.helper;

import android.os.AsyncTask;

import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.base.BaseEntity.BaseResponse;
import com.didi.live.util.DigestUtil;
import com.didi.live.util.FileDirectory;
import com.didi.live.util.FileUtils;
import com.didi.live.util.Logger;
import com.didi.live.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 把日志上传到后台
 * 
 */
public class LogUploader {
	/**
	 * Counts uploadLog calls on this instance, including the first.
	 */
	private int retryCount = 0;
	/**
	 * 2 * 1024 * 1024 = 2,097,152 bytes, used both as the upload threshold and as the cap on the
	 * truncated copy.
	 */
	private final int maxFileSize = 1024 * 1024 * 2;// 2M
	private String logPath = "";
	private String compressedPath = "";

	private LogUploader() {
	}

	public static LogUploader create() {
		return new LogUploader();
	}

	public void uploadLog(String content) {
		logPath = logFilePath(content);
		// The first call and two retries go ahead (counts 1 to 3); the call that reaches 4 deletes
		// the logs instead of uploading.
		retryCount++;
		if (retryCount >= 4) {
			Logger.error("重试次数过多，不再重试");
			deleteLogs();
			return;
		}
		// File.length returns 0 for a missing file, so such a file goes to postLog.
		long ln = new File(logPath).length();
		if (ln > maxFileSize) {
			Logger.error("文件超过2M，截取上传");
			new CompressTask(logPath, content).execute();
		} else {
			postLog(logPath, content);
		}
	}

	public void postLog(final String path, final String content) {
		ApiRequests.uploadLog(path, new UiCallback<BaseResponse>() {

			@Override
			public void onSucceeded(BaseResponse response) {
				if (response.httpRequestSuccess()) {
					Logger.error("上传日志：" + path + " 成功");
					deleteLogs();
				} else {
					// Re-entering uploadLog recomputes the same path from content and checks the
					// size and the retry limit again.
					uploadLog(content);
					Logger.error("上传日志：" + path + " 失败，上传次数：" + retryCount);
				}
			}

			@Override
			public void onFailed() {
				uploadLog(content);
				Logger.error("上传日志：" + path + " 失败，上传次数：" + retryCount);
			}
		});
	}

	private String compressFile(String path) {
		// The copy is named from the current time and kept in the field so that deleteLogs can
		// remove it.
		compressedPath = logFilePath("" + System.currentTimeMillis());
		File file = new File(path);
		File compressedFile = new File(compressedPath);
		try {
			InputStream in = new FileInputStream(file);
			OutputStream out = new FileOutputStream(compressedFile);
			// Each chunk is read before the limit test, so the chunk that would reach maxFileSize
			// is dropped. With full 1024-byte reads the copy ends after 2047 chunks, at 2,096,128
			// bytes.
			int total = 0;
			int count;
			byte[] buffer = new byte[1024];
			// 只复制文件开头不超过maxFileSize的部分
			while ((count = in.read(buffer, 0, buffer.length)) != -1
					&& total + count < maxFileSize) {
				total += count;
				out.write(buffer, 0, count);
			}
			in.close();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return compressedPath;
	}

	/**
	 * doInBackground truncates the file off the main thread, and onPostExecute, which AsyncTask
	 * runs on the main thread, posts the copy.
	 */
	public class CompressTask extends AsyncTask<String, Integer, String> {
		private String sourcePath = "";
		private String content = "";

		public CompressTask(String sourcePath, String content) {
			this.sourcePath = sourcePath;
			this.content = content;
		}

		protected String doInBackground(String... param) {
			Logger.error("-------doInBackground--------- 后台截取文件任务已经开启 ");
			return compressFile(sourcePath);
		}

		protected void onPostExecute(String param) {
			super.onPostExecute(param);
			Logger.error("-------onPostExecute--------- 文件截取完成 准备上传 ");
			postLog(param, content);
		}

		protected void onProgressUpdate(Integer... progresses) {
			super.onProgressUpdate(progresses);
		}
	}

	private void deleteLogs() {
		File logFile = new File(logPath);
		boolean result = logFile.delete();
		Logger.error("删除日志 " + logPath + " 结果：" + result);
		// compressedPath stays blank until a truncated copy is made, so the second delete runs
		// only after truncation.
		if (!StringUtils.isBlank(compressedPath)) {
			File compressedFile = new File(compressedPath);
			boolean result2 = compressedFile.delete();
			Logger.error("删除截取日志 " + compressedPath + " 结果：" + result2);
		}
	}

	/**
	 * 追加日志至文件末尾
	 * 
	 * @param fileName
	 *            文件名
	 * @param log
	 *            日志
	 */
	public static void appendLog(String fileName, String log) {
		try {
			if (StringUtils.isBlank(log) || StringUtils.isBlank(fileName)) {
				return;
			}
			Logger.warn("写入的日志内容：" + log);
			File logFile = new File(logFilePath(fileName));
			boolean fileExist = FileUtils.ensureFileExists(logFile);
			if (!fileExist) {
				Logger.error("文件create不成功：" + logFile.getAbsolutePath());
			} else {
				// Append mode adds one line per call: the bracketed timestamp, then the log, then
				// a newline. Any I/O failure is swallowed.
				FileOutputStream out = new FileOutputStream(logFile, true);
				Date d = new Date(System.currentTimeMillis());
				SimpleDateFormat format = new SimpleDateFormat(
						"[yyyy-MM-dd HH:mm:ss]");
				String str = format.format(d) + log + "\n";
				out.write(str.getBytes());
				out.flush();
				out.close();
			}
		} catch (FileNotFoundException e) {
			// ignored
		} catch (Exception e) {
			// ignored
		}
	}

	/**
	 * 生成日志路径，以文件名的摘要作为新文件名
	 * 
	 * @param fileName
	 *            原始文件名
	 * @return 新文件的路径
	 */
	public static String logFilePath(String fileName) {
		String dir = FileDirectory
				.getPubDirPath(FileDirectory.PubDirType.PUB_DIR_TYPE_LOG);
		String path = dir + "/" + DigestUtil.digest(fileName) + ".log";
		return path;
	}

}
