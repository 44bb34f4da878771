/*
 * Performs one HTTP download attempt for a TaskState; DownloadTask2.execute runs it on the
 * executor and maps the TransferException codes thrown here to task states. performDownload first
 * works out resume information from the partly written file, then loops over connections,
 * following redirects by hand and accepting 200 or 206 responses. transferData appends the body to
 * the target file in buffer-sized chunks and reports progress through the dispatcher's
 * saveProgress after each chunk; that call can throw to stop the transfer on a pause or stop
 * request. A finished file is checked against the advertised length and, when an MD5 is stored,
 * against the file's digest.
 */
package com.calrovo.common.filetransfer.b;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.calrovo.common.filetransfer.core.TaskInfo;
import com.calrovo.common.filetransfer.core.TransferException;
import com.calrovo.common.filetransfer.core.UserAgent;
import com.calrovo.common.filetransfer.c.FileTransferLog;
import com.calrovo.common.filetransfer.c.IoUtils;
import com.calrovo.common.filetransfer.c.Md5Utils;
import com.calrovo.common.filetransfer.c.StorageUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class HttpDownloadTask extends DownloadTask2  {
	private static final String TAG = "FileTransfer";

	public HttpDownloadTask(Context context, TaskInfo task, TaskDispatcher dispatcher) {
		super(context, task, dispatcher);
	}

	@Override
	public void performDownload(TaskState state) throws TransferException {
		HttpURLConnection conn = null;
		// startTime is the base for the speed worked out in transferData.
		state.startTime = System.currentTimeMillis();
		
		// Must run before the already-complete check, because it replaces currentBytes, and
		// sometimes totalSize, with what the file on disk shows.
		checkResumeState(state);
		
		//don't send download request if already downloaded
		if (state.currentBytes == state.totalSize) {
			FileTransferLog.info(TAG, "Skipping initiating request for " +
					"download " + state.filename + "; already completed");
			verifyMd5(state);
			return;
		}

		// redirectCount goes up on every pass, including the default branch, so at most
		// UserAgent.maxRetries connections are tried before code 497.
		while (state.redirectCount++ < UserAgent.maxRetries) {
			try {
				conn = (HttpURLConnection) state.url.openConnection();
				// redirects are handled manually below
				conn.setInstanceFollowRedirects(false);
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
						
				applyRequestHeaders(state, conn);

				// getResponseCode sends the request, so applyRequestHeaders must run before it.
				int responseCode = conn.getResponseCode();
				FileTransferLog.debug(TAG, "response code is:" + responseCode);
				switch (responseCode) {
					// saveResponse appends to the file, so a full 200 body written after existing
					// resumed bytes would duplicate data; that case throws 489 instead.
					case HttpURLConnection.HTTP_OK:
						if (state.resumed) {
							throw new TransferException(489,
									"Expected partial, but received OK");
						}
						//parse reponse data
						readResponseHeaders(state, conn);
						//start to download
						saveResponse(state, conn);
						return;
		
					// A 301 also rewrites sourceUrl. Location is resolved against the current URL,
					// so a relative value such as /files/a works.
					case HttpURLConnection.HTTP_MOVED_PERM:
						String newLocation = conn.getHeaderField("Location");
						state.url = new URL(state.url, newLocation);
						state.sourceUrl = state.url.toString();
						continue;
						
					// These temporary redirects change only url and keep sourceUrl.
					case HttpURLConnection.HTTP_MOVED_TEMP:
					case HttpURLConnection.HTTP_SEE_OTHER:
					case 307:
						String location = conn.getHeaderField("Location");
						state.url = new URL(state.url, location);
						continue;
						
					// A 206 is valid only when a Range header was sent, that is, when the download
					// is being resumed.
					case HttpURLConnection.HTTP_PARTIAL:
						if (!state.resumed) {
							throw new TransferException(489,
									"Expected OK, but received partial");
						}
						saveResponse(state, conn);
						return;
			
					// The server's own code and message are passed on, and execute turns them into
					// state 60.
					case HttpURLConnection.HTTP_UNAVAILABLE:
						throw new TransferException(HttpURLConnection.HTTP_UNAVAILABLE,
								conn.getResponseMessage());
						
					case HttpURLConnection.HTTP_INTERNAL_ERROR:
						throw new TransferException(HttpURLConnection.HTTP_INTERNAL_ERROR,
								conn.getResponseMessage());
			
					// The server cannot serve the requested byte offset, so this is reported as
					// 489.
					case 416:
						throw new TransferException(489,
								"Requested range not satisfiable");
					default:
						TransferException.fromHttpResponse(responseCode, conn.getResponseMessage()); 
						continue;
				}
			} catch (IOException e) {			
				e.printStackTrace();
				throw new TransferException(495, e);
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		} 	
		// Reached only after the loop has run out of attempts.
		throw new TransferException(497, "Too many redirects");
	}
	
	/**
	 * check whether there is a previous partial download to resume
	 */
	private void checkResumeState(TaskState state) throws TransferException {
		// A non-empty existing file resumes from its length; e.g. 4096 bytes on disk sends Range
		// bytes=4096- and expects a 206. An empty file starts at 0 but keeps totalSize. A missing
		// file or an empty name starts at 0 with the size unknown (-1).
		if (!TextUtils.isEmpty(state.filename)) {	
			FileTransferLog.info(TAG, "have run thread before for state.mFilename: "
					+ state.filename);
								
			File file = new File(state.filename);
			if (file.exists()) {
				FileTransferLog.info(TAG, "resuming download for state.mFilename: "
						+ state.filename);
				long length = file.length();
				//if file is empty, don't resume download
				if (length == 0) {
					state.currentBytes = 0;
				} else {
					state.currentBytes = length;
					state.resumed = true;
				}
			} else {
				FileTransferLog.error(TAG, "file not exists, reset state info");
				state.currentBytes = 0;
				state.totalSize = -1; 
			}
		} else {
			state.currentBytes = 0;
			state.totalSize = -1; 
		}
	}
	
	/**
	 * Write response data to destination file
	 */
	private void saveResponse(TaskState state, HttpURLConnection conn)
			throws TransferException {
		InputStream in = null;
		OutputStream out = null;
		// Kept so the finally block can sync the file to storage.
		FileDescriptor outFd = null;

		try {
			try {
				in = conn.getInputStream();
			} catch (IOException e) {
				e.printStackTrace();
				throw new TransferException(495, e);
			}
			
			try {
				// Opened in append mode, so a resumed response continues after the existing bytes
				// and a fresh one writes into an empty file.
				out = new FileOutputStream(state.filename, true);
				outFd = ((FileOutputStream) out).getFD();
			} catch (IOException e) {
				e.printStackTrace();
				throw new TransferException(492, e);
			}

			transferData(state, in, out);
		} finally {
			// The output is flushed and synced before it is closed. Any IOException from that is
			// swallowed, so the exception already in flight, if any, is the one that reaches
			// execute.
			IoUtils.close(in);
						
			try {
				if (out != null) {
					out.flush();
				}
				if (outFd != null) {
					outFd.sync();
				}
			} catch (IOException e) {
			} finally {
				IoUtils.close(out);
			}
		}
	}
	
        private void transferData(TaskState state, InputStream in, OutputStream out) 
                        throws TransferException {
            byte data[] = new byte[UserAgent.bufferSize];
            for (;;) {
                int bytesFetched = readChunk(state, data, in);
                // End of stream: the file is judged complete or not by length and MD5.
                if (bytesFetched == -1) {
                    checkCompletion(state);
                    break;
                }

	            state.started = true;
	            writeChunk(data, bytesFetched, out);

	            // currentBytes counts all bytes including earlier sessions; sessionBytes counts
	            // only this run and is used for speed.
	            state.currentBytes += bytesFetched;
	            state.sessionBytes += bytesFetched;

	            // Speed is in KiB/s over whole seconds; e.g. 3,145,728 bytes after 4 s gives 3072
	            // / 4 = 768. During the first second, speed keeps its previous value and no
	            // division by zero happens.
	            long secondsSpentDownloading = (System.currentTimeMillis() - state.startTime) / 1000;
	            if (secondsSpentDownloading > 0) {
	                state.speed = (state.sessionBytes / 1024.0f) / secondsSpentDownloading;
	            }  
	            // Persists the counters and can throw 500 or 501 on a pending user action, which
	            // ends this loop.
	            dispatcher.saveProgress(state, task);
            }
        }
	
	
	/**
     * Read some data from the HTTP response stream, handling I/O errors.
     *
     * @param data buffer to use to read data
     * @param entityStream stream for reading the HTTP response entity
     * @return the number of bytes actually read or -1 if the end of the stream
     *     has been reached
     */
    private int readChunk(TaskState state, byte[] data, InputStream entityStream) throws TransferException {
        try {
            return entityStream.read(data);
        } catch (IOException ex) {
            ex.printStackTrace();
            
            // A read failing with exactly this message is treated as end of stream, so
            // checkCompletion decides whether the file is whole.
            if (("unexpected end of stream".equals(ex.getMessage()))) {
                return -1;
            }
            throw new TransferException(495,
                                      "Failed reading response: " + ex, ex);
        }
    }
	
    /**
     * Write a data chunk to the output file
     *
     * @param data the buffer containing the data to be written
     * @param bytesAdded how many bytes to write from the buffer
     * @param out the output for the destination file
     */
    private void writeChunk(byte[] data, int bytesAdded, OutputStream out) throws TransferException {
        try {
            out.write(data, 0, bytesAdded);
            // Flushing after each chunk keeps the file length in step with currentBytes before
            // progress is saved.
            out.flush();
        } catch (IOException ex) {
            throw new TransferException(492,
                                             "Failed to write data: " + ex);
        }
    }
	
	private void checkCompletion(TaskState state) throws TransferException {
        // An unknown size (-1) always passes; otherwise, e.g., 900 of 1000 bytes throws 495.
        if (state.totalSize != -1 && state.currentBytes != state.totalSize) {
            throw new TransferException(495, "closed socket before end of file");
        }
        verifyMd5(state);
	}
	
	private void verifyMd5(TaskState state ) throws TransferException {
		//do the md5 check
        if (!TextUtils.isEmpty(state.md5)) {
        		String path = state.filename;
        		// State 45 is reported before hashing, and TaskDispatcher turns it into
        		// notifyVerify.
        		dispatcher.updateState(task, 45);
        		String md5 = Md5Utils.getFileMd5(new File(path));
        		// Hex case is ignored. A mismatch throws 400, and execute maps it to state 60.
        		if (!state.md5.equalsIgnoreCase(md5)) {
                throw new TransferException(400,
                        new StringBuilder()
                        .append("downloaded file md5 check error, need re-download, stored md5 : ")
                        .append(state.md5)
                        .append(", culculated md5 : ")
                        .append(md5)
                        .append(", current size : ")
                        .append(state.currentBytes)
                        .append(", total size : ")
                        .append(state.totalSize)
                        .append(", file path : ")
                        .append(state.filename)
                        .toString());
	    		} else {
        	     FileTransferLog.debug(TAG, "do md5 check success for " + path);
	        }
        }
    }
	
	private void applyRequestHeaders(TaskState state, HttpURLConnection conn) {	
		// The task's tag is used as the User-Agent when it is set; otherwise the shared
		// UserAgent.userAgent is used.
		if (conn.getRequestProperty("User-Agent") == null) {
			conn.addRequestProperty("User-Agent", getUserAgent());
		}	
		// Asking for identity encoding keeps the received bytes equal to Content-Length and to the
		// file's length on disk.
		conn.setRequestProperty("Accept-Encoding", "identity");
		if (state.resumed) {
			if (state.etag != null) {
				conn.addRequestProperty("If-Match", state.etag);
			}
			FileTransferLog.debug(TAG, "state.mCurrentBytes = " + state.currentBytes);
			// E.g. with currentBytes 4096 this sends bytes=4096-, asking for everything from that
			// offset on.
			conn.addRequestProperty("Range", "bytes=" + state.currentBytes + "-");
		}
	}
	
	private String getUserAgent() {
        String userAgent = task.getTag();
        if (userAgent == null) {
            userAgent = UserAgent.userAgent;
        }
        return userAgent;
    }

	@SuppressLint("NewApi")
	private void readResponseHeaders(TaskState state, HttpURLConnection conn) throws TransferException {
		state.contentDisposition = conn.getHeaderField("Content-Disposition");
		state.contentLocation = conn.getHeaderField("Content-Location");
		state.etag = conn.getHeaderField("ETag");

		String transferEncoding = conn.getHeaderField("Transfer-Encoding");
		// With Transfer-Encoding present, the size is left unknown (-1), so checkCompletion skips
		// its length check.
		if (transferEncoding == null) {
			state.totalSize = getHeaderLong(conn, "Content-Length", -1);
		} else {
			FileTransferLog.info(TAG, "Ignoring Content-Length since Transfer-Encoding is also defined");
			state.totalSize = -1;
		}
		
		// The size must stay below 80% of the free space on the storage the file is on; e.g. with
		// 1,000,000 bytes free, at most 799,999 are allowed, and more throws 1007.
		if (state.totalSize > 0) {
			boolean isExternal = StorageUtils.isOutsideFilesDir(context, state.filename);		
			long bytesAvailable = isExternal ? StorageUtils.getExternalAvailableBytes() : StorageUtils.getDataAvailableBytes();
			if (state.totalSize < bytesAvailable * 0.8) {
				//all is good to go
			} else {
				throw new TransferException(1007, "no sufficient space to storage downloaded file");
			}
		}
	}

	/**
	 * A missing header gives Long.parseLong a null, which throws NumberFormatException, so it also
	 * returns the default.
	 */
	private static long getHeaderLong(URLConnection conn, String field, long defKey) {
		try {
			return Long.parseLong(conn.getHeaderField(field));
		} catch (NumberFormatException e) {
			return defKey;
		}
	}
}
