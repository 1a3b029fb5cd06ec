package stub.robolectric

import android.app.job.JobInfo
import android.app.job.JobWorkItem
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowJobScheduler

/**
 * Robolectric's JobScheduler, which keeps the jobs it is given but drops the work items that
 * enqueue() adds to a job; this one keeps them too, in order, by job id, as the platform's
 * scheduler does until the job's service dequeues them (each queue is locked while it changes). A
 * test names it in @Config(shadows = ...).
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
class WorkKeepingJobScheduler : ShadowJobScheduler.ShadowJobSchedulerImpl() {
    val work = mutableMapOf<Int, ArrayDeque<JobWorkItem>>()

    @Implementation
    override fun enqueue(job: JobInfo, work: JobWorkItem): Int {
        val queue = synchronized(this.work) { this.work.getOrPut(job.id) { ArrayDeque() } }
        synchronized(queue) { queue.add(work) }
        return super.enqueue(job, work)
    }
}
